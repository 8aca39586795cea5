package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in server: the file server of the agenda's photos and recordings. Token
 * (token.example) hands out a new key id and secret ({@code msg}, joined by '_') and the bucket
 * name, and keeps them in the state folder ({@code oss/keys}). Store answers PUT and GET of any
 * other path on a host {@code <bucket>.<file server host>}: the request must be signed with a key
 * handed out (header {@code Authorization: OSS <key id>:<signature>}, the Base64 HMAC-SHA1 of
 * method, empty MD5, Content-Type, Date and /bucket/key, one a line), else 403; a PUT stores the
 * body under {@code oss/<bucket>/<key>}, a GET sends it back (404 when there is none).
 */
final class OssHandler {

    private static final SecureRandom RANDOM = new SecureRandom();

    private OssHandler() {
    }

    static final class Token extends Endpoint {
        Token(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws IOException {
            String id = hex(8);
            String secret = hex(16);
            File key = new File(server.state, "oss/keys/" + id);
            key.getParentFile().mkdirs();
            Files.write(key.toPath(), secret.getBytes(StandardCharsets.UTF_8));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("msg", id + "_" + secret);
            reply.put("bucketname", "agenda-media");
            return reply;
        }
    }

    static final class Store implements HttpHandler {
        private final StubServer server;

        Store(StubServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body = new byte[0];
            int code;
            try {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
                String bucket = host.substring(0, Math.max(host.indexOf('.'), 0));
                String key = exchange.getRequestURI().getPath().substring(1);
                File file = new File(server.state, "oss/" + bucket + "/" + key);
                String method = exchange.getRequestMethod();
                if (bucket.isEmpty() || key.isEmpty() || key.contains("..")) {
                    code = 404;
                } else if (!signed(exchange, method, bucket, key)) {
                    code = 403;
                } else if (method.equals("PUT")) {
                    file.getParentFile().mkdirs();
                    Files.copy(exchange.getRequestBody(), file.toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    code = 200;
                } else if (method.equals("GET") && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    code = 200;
                } else {
                    code = 404;
                }
            } catch (Exception e) {
                code = 500;
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        private boolean signed(HttpExchange exchange, String method, String bucket, String key) throws Exception {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) {
                return false;
            }
            String id = authorization.substring(4, authorization.indexOf(':'));
            File secret = new File(server.state, "oss/keys/" + id);
            if (id.isEmpty() || id.contains(".") || !secret.isFile()) {
                return false;
            }
            String text = method + "\n\n" + header(exchange, "Content-Type") + "\n" + header(exchange, "Date")
                    + "\n/" + bucket + "/" + key;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Files.readAllBytes(secret.toPath()), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return authorization.substring(authorization.indexOf(':') + 1).equals(signature);
        }

        private static String header(HttpExchange exchange, String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder out = new StringBuilder();
        for (byte b : random) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
