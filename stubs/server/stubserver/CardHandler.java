package stubserver;

/**
 * Part of the stand-in server: the almanac tab's cards, which are what data/cards.json holds, for
 * a request with an API token this server handed out; any other token is answered with status 203.
 */
final class CardHandler extends Endpoint {

    CardHandler(StubServer server) {
        super(server);
    }

    @Override
    protected Object serve(Request request) throws Exception {
        if (!server.tokens.contains(request.param("tkn"))) {
            return status(203, "token not accepted");
        }
        return ok(Json.parseObject(server.readData("cards.json")));
    }
}
