package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server: the base of its handlers, one per path. A handler reads what the app
 * sent and returns the reply, which is written as JSON; a failure answers 500 with its message.
 */
public abstract class Endpoint implements HttpHandler {

    protected final StubServer server;

    protected Endpoint(StubServer server) {
        this.server = server;
    }

    protected abstract Object serve(Request request) throws Exception;

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        try {
            if (!exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath())) {
                code = 404;
                reply = status(404, "no such path");
            } else {
                reply = serve(new Request(exchange));
            }
        } catch (Exception e) {
            code = 500;
            reply = status(500, String.valueOf(e));
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app's reply form: status 200 and the data. */
    protected static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = status(200, "ok");
        reply.put("data", data);
        return reply;
    }

    protected static Map<String, Object> status(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    /** What the app sent: the query and form fields, the body, the host it asked for. */
    public static final class Request {
        public final String method;
        /** The app's own host (the Host header without its port). */
        public final String host;
        /** The Host header as sent. */
        public final String hostHeader;
        public final String body;
        private final Map<String, String> params = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String header = exchange.getRequestHeaders().getFirst("Host");
            hostHeader = header == null ? "" : header;
            host = hostHeader.replaceFirst(":\\d+$", "");
            body = read(exchange.getRequestBody());
            decode(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(body);
            }
        }

        /** A query or form field; empty when not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public Map<String, Object> json() {
            return Json.parseObject(body);
        }

        private void decode(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
