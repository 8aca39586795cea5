package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the home cards' subscriptions (c.apphost.example). List answers the
 * cards one can subscribe to, which are what data/sub_cards.json holds, and the ids of those the
 * user left ({@code unsub}); Update keeps the ids sent ({@code unsub}, comma separated). They are
 * kept per {@code userid}, or per device ({@code did}) for a guest, in the state folder
 * ({@code subscriptions.json}).
 */
final class SubscriptionHandler {

    private SubscriptionHandler() {
    }

    static final class ListCards extends Endpoint {
        ListCards(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            Object unsub;
            synchronized (SubscriptionHandler.class) {
                unsub = read(server).get(key(request));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cards", Json.parse(server.readData("sub_cards.json")));
            data.put("unsub", unsub == null ? new ArrayList<>() : unsub);
            return ok(data);
        }
    }

    static final class Update extends Endpoint {
        Update(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String ids = request.param("unsub");
            List<String> unsub = ids.isEmpty() ? new ArrayList<String>() : Arrays.asList(ids.split(","));
            synchronized (SubscriptionHandler.class) {
                Map<String, Object> all = read(server);
                all.put(key(request), unsub);
                Files.write(file(server).toPath(), Json.write(all).getBytes(StandardCharsets.UTF_8));
            }
            return ok(unsub);
        }
    }

    private static String key(Endpoint.Request request) {
        String userId = request.param("userid");
        return userId.isEmpty() ? "device:" + request.param("did") : "user:" + userId;
    }

    private static Map<String, Object> read(StubServer server) throws IOException {
        File file = file(server);
        return file.exists()
                ? Json.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new LinkedHashMap<String, Object>();
    }

    private static File file(StubServer server) {
        return new File(server.state, "subscriptions.json");
    }
}
