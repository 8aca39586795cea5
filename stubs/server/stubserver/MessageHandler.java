package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the message centre of the API server. The messages are what
 * data/messages.json holds (a list of objects with mid, title, content, url, logo, type, exp and
 * exp_time, the end of a message's life in seconds), less those whose time has passed; the system
 * notices are what data/notices.json holds (a list of objects with id, text, date, url, type). A
 * missing file is an empty list. A click on a message (POST, field mid) is appended to
 * message_clicks.jsonl in the state folder with the device and the time.
 */
final class MessageHandler {

    static final String CLICKS = "message_clicks.jsonl";

    private MessageHandler() {
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(StubServer server, String name) throws IOException {
        if (!new File(server.data, name).exists()) {
            return Collections.emptyList();
        }
        Object list = Json.parse(server.readData(name));
        if (!(list instanceof List)) {
            throw new IOException(name + " is not a list");
        }
        return (List<Object>) list;
    }

    static final class Messages extends Endpoint {
        Messages(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            long now = System.currentTimeMillis() / 1000;
            List<Object> live = new ArrayList<>();
            for (Object message : list(server, "messages.json")) {
                Object end = message instanceof Map ? ((Map<?, ?>) message).get("exp_time") : null;
                if (end instanceof Number && ((Number) end).longValue() >= now) {
                    live.add(message);
                }
            }
            return ok(live);
        }
    }

    static final class Notices extends Endpoint {
        Notices(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            return ok(list(server, "notices.json"));
        }
    }

    static final class Click extends Endpoint {
        Click(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            if (!"POST".equals(request.method)) {
                return status(405, "POST only");
            }
            String mid = request.param("mid");
            if (mid.isEmpty()) {
                return status(400, "mid missing");
            }
            Map<String, Object> click = new LinkedHashMap<>();
            click.put("mid", mid);
            click.put("did", request.param("did"));
            click.put("time", System.currentTimeMillis());
            synchronized (MessageHandler.class) {
                try (Writer out = new OutputStreamWriter(
                        new FileOutputStream(new File(server.state, CLICKS), true), StandardCharsets.UTF_8)) {
                    out.write(Json.write(click) + "\n");
                }
            }
            return ok(Collections.singletonMap("mid", mid));
        }
    }
}
