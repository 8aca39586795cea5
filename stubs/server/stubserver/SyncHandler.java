package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the agenda sync (www.calendar-sync.example). The entries are kept
 * per user token ({@code accessToken}) in the state folder, {@code sync/<token in hex>.json}, each
 * under its {@code id} with the server time (seconds) it last came in. An upload ({@code jsonData},
 * a JSON array of entries) replaces the stored entries of the same ids, and is logged in
 * {@code sync/uploads.jsonl} (token and ids); a download answers the entries that came in at or
 * after {@code lastUpdateDate} (seconds) and the server time to ask from next. Status 1 is
 * success, 0 a request without a token.
 */
final class SyncHandler {

    private SyncHandler() {
    }

    static final class Upload extends Endpoint {
        Upload(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String token = request.param("accessToken");
            if (token.isEmpty()) {
                return status(0, "not logged in");
            }
            Object items = Json.parse(request.param("jsonData"));
            if (!(items instanceof List)) {
                return status(0, "jsonData is not a list");
            }
            long now = System.currentTimeMillis() / 1000;
            List<Object> ids = new ArrayList<>();
            synchronized (SyncHandler.class) {
                Map<String, Object> stored = read(server, token);
                for (Object item : (List<?>) items) {
                    Object id = ((Map<?, ?>) item).get("id");
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("stamp", now);
                    entry.put("item", item);
                    stored.put(String.valueOf(id), entry);
                    ids.add(id);
                }
                Files.write(file(server, token).toPath(), Json.write(stored).getBytes(StandardCharsets.UTF_8));
                Map<String, Object> log = new LinkedHashMap<>();
                log.put("token", token);
                log.put("ids", ids);
                try (Writer out = new OutputStreamWriter(new FileOutputStream(
                        new File(server.state, "sync/uploads.jsonl"), true), StandardCharsets.UTF_8)) {
                    out.write(Json.write(log) + "\n");
                }
            }
            return status(1, "ok");
        }
    }

    static final class Download extends Endpoint {
        Download(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String token = request.param("accessToken");
            if (token.isEmpty()) {
                return status(0, "not logged in");
            }
            String since = request.param("lastUpdateDate");
            long from = since.isEmpty() ? 0 : Long.parseLong(since);
            long now = System.currentTimeMillis() / 1000;
            List<Object> data = new ArrayList<>();
            synchronized (SyncHandler.class) {
                for (Object value : read(server, token).values()) {
                    Map<?, ?> entry = (Map<?, ?>) value;
                    if (((Number) entry.get("stamp")).longValue() >= from) {
                        data.add(entry.get("item"));
                    }
                }
            }
            Map<String, Object> reply = status(1, "ok");
            reply.put("data", data);
            reply.put("timeStamp", now);
            return reply;
        }
    }

    static Map<String, Object> read(StubServer server, String token) throws IOException {
        File file = file(server, token);
        if (!file.exists()) {
            return new LinkedHashMap<>();
        }
        return Json.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static File file(StubServer server, String token) {
        StringBuilder name = new StringBuilder();
        for (byte b : token.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b));
        }
        File dir = new File(server.state, "sync");
        dir.mkdirs();
        return new File(dir, name + ".json");
    }
}
