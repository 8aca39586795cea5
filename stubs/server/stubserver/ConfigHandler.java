package stubserver;

/**
 * Part of the stand-in server: the online config, which is what data/online_config.json holds.
 */
final class ConfigHandler extends Endpoint {

    ConfigHandler(StubServer server) {
        super(server);
    }

    @Override
    protected Object serve(Request request) throws Exception {
        return ok(Json.parseObject(server.readData("online_config.json")));
    }
}
