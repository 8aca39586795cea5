package stubserver;

/**
 * Part of the stand-in server: the Me tab's tool groups (c.apphost.example), which are what
 * data/tools.json holds ({@code groups}, each a {@code title} and its {@code tools}).
 */
final class ToolsHandler extends Endpoint {

    ToolsHandler(StubServer server) {
        super(server);
    }

    @Override
    protected Object serve(Request request) throws Exception {
        return ok(Json.parseObject(server.readData("tools.json")));
    }
}
