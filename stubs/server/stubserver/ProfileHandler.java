package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server: the user profiles of the account server (www.calendar.example),
 * kept per {@code userid} in the state folder ({@code profile/<userid in hex>.json}: userId,
 * nickname, icon). Update takes the nickname in Base64; Icon takes the avatar's bytes in Base64
 * ({@code icon}), stores them ({@code profile/<userid in hex>.img}) and makes the profile's icon
 * the address IconFile serves them at, on this server. Both need an {@code accessToken} (status 0
 * without) and answer status 1 and the profile as kept.
 */
final class ProfileHandler {

    private ProfileHandler() {
    }

    /** The account server's reply form: status 1 and the profile as kept. */
    abstract static class ProfileEndpoint extends Endpoint {
        ProfileEndpoint(StubServer server) {
            super(server);
        }

        static Map<String, Object> done(Map<String, Object> profile) {
            Map<String, Object> reply = status(1, "ok");
            reply.put("data", profile);
            return reply;
        }
    }

    static final class Update extends ProfileEndpoint {
        Update(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String userId = request.param("userid");
            if (userId.isEmpty() || request.param("accessToken").isEmpty()) {
                return status(0, "not logged in");
            }
            byte[] name = Base64.getMimeDecoder().decode(request.param("nickname"));
            return done(save(server, userId, "nickname", new String(name, StandardCharsets.UTF_8)));
        }
    }

    static final class Icon extends ProfileEndpoint {
        Icon(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String userId = request.param("userid");
            if (userId.isEmpty() || request.param("accessToken").isEmpty()) {
                return status(0, "not logged in");
            }
            byte[] icon = Base64.getMimeDecoder().decode(request.param("icon"));
            Files.write(file(server, userId, ".img").toPath(), icon);
            String address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port()
                    + "/API2/usericon.ashx?userid=" + URLEncoder.encode(userId, "UTF-8")
                    + "&v=" + System.currentTimeMillis();
            return done(save(server, userId, "icon", address));
        }
    }

    /** GET of a user's avatar ({@code userid}); 404 when there is none. */
    static final class IconFile implements HttpHandler {
        private final StubServer server;

        IconFile(StubServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String query = exchange.getRequestURI().getRawQuery();
            String userId = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("userid=")) {
                    userId = java.net.URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
            File icon = file(server, userId, ".img");
            if (userId.isEmpty() || !icon.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(icon.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, Object> save(StubServer server, String userId, String key, String value)
            throws IOException {
        synchronized (ProfileHandler.class) {
            File file = file(server, userId, ".json");
            Map<String, Object> profile = file.exists()
                    ? Json.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new LinkedHashMap<String, Object>();
            profile.put("userId", userId);
            profile.put(key, value);
            Files.write(file.toPath(), Json.write(profile).getBytes(StandardCharsets.UTF_8));
            return profile;
        }
    }

    static File file(StubServer server, String userId, String suffix) {
        StringBuilder name = new StringBuilder();
        for (byte b : userId.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b));
        }
        File dir = new File(server.state, "profile");
        dir.mkdirs();
        return new File(dir, name + suffix);
    }
}
