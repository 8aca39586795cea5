package stubserver;

import java.util.Collections;
import java.util.UUID;

/**
 * Part of the stand-in server: hands a new API token to the device named by {@code did} and
 * remembers it (CardHandler accepts only such tokens).
 */
final class TokenHandler extends Endpoint {

    TokenHandler(StubServer server) {
        super(server);
    }

    @Override
    protected Object serve(Request request) {
        if (request.param("did").isEmpty()) {
            return status(400, "did missing");
        }
        String token = UUID.randomUUID().toString();
        server.tokens.add(token);
        return ok(Collections.singletonMap("token", token));
    }
}
