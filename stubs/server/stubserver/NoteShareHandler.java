package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: shared notes (www.calendar-sync.example). A link
 * ({@code /api2/notesharelink.ashx}, {@code accessToken} and the note's {@code id}) is made only
 * for a note the user has synced (see SyncHandler): the reply's {@code url} is
 * {@code https://<host>/note/<share id>}, the same for the same note, and the share is kept in the
 * state folder, {@code share/<share id>} (token and note id). Status 1 is success, 0 a request
 * without a token or for a note the server does not have. The page ({@code /note/<share id>}) shows
 * the note as the user's sync store holds it now: title, time and note text; 404 when there is no
 * such share or the note is gone.
 */
final class NoteShareHandler {

    private NoteShareHandler() {
    }

    static final class Link extends Endpoint {
        Link(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String token = request.param("accessToken");
            String id = request.param("id");
            if (token.isEmpty()) {
                return status(0, "not logged in");
            }
            synchronized (SyncHandler.class) {
                if (!SyncHandler.read(server, token).containsKey(id)) {
                    return status(0, "no such note");
                }
            }
            String share = shareId(token, id);
            File file = new File(dir(server), share);
            Files.write(file.toPath(), Json.write(Arrays.asList(token, id)).getBytes(StandardCharsets.UTF_8));
            Map<String, Object> reply = status(1, "ok");
            reply.put("url", "https://" + request.host + "/note/" + share);
            return reply;
        }
    }

    static final class Page implements HttpHandler {
        private final StubServer server;

        Page(StubServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String share = path.substring(path.lastIndexOf('/') + 1);
            Map<?, ?> item = share.matches("[0-9a-f]+") ? note(share) : null;
            if (item == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date(Long.parseLong(String.valueOf(item.get("startDate"))) * 1000));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(item.get("title"))
                    + "</title></head><body><h1>" + escape(item.get("title")) + "</h1><p>" + time + "</p><p>"
                    + escape(item.get("note")) + "</p></body></html>";
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        private Map<?, ?> note(String share) throws IOException {
            File file = new File(dir(server), share);
            if (!file.exists()) {
                return null;
            }
            List<?> keys = (List<?>) Json.parse(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            synchronized (SyncHandler.class) {
                Object entry = SyncHandler.read(server, (String) keys.get(0)).get(keys.get(1));
                return entry == null ? null : (Map<?, ?>) ((Map<?, ?>) entry).get("item");
            }
        }
    }

    private static File dir(StubServer server) {
        File dir = new File(server.state, "share");
        dir.mkdirs();
        return dir;
    }

    private static String shareId(String token, String id) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1")
                .digest((token + "/" + id).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", digest[i]));
        }
        return hex.toString();
    }

    private static String escape(Object text) {
        return text == null ? "" : String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;");
    }
}
