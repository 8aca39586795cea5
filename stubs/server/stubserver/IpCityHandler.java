package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the stand-in server: the IP city look-up (weather.example /weatherinfo/GetCityCodeByIp).
 * The caller's address is looked up in data/ip_cities.json, address ranges ("127.0.0.0/8") to city
 * codes, read on each request; the most precise range holding it wins. The answer is the bare city
 * code as text, as the app reads it; an address in no range gets 404 and an empty body.
 */
final class IpCityHandler implements HttpHandler {

    private final StubServer server;

    IpCityHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try {
            reply = lookUp(exchange.getRemoteAddress().getAddress());
            if (reply == null) {
                code = 404;
                reply = "";
            }
        } catch (Exception e) {
            code = 500;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The city code of the most precise range holding the address, or null. */
    private String lookUp(InetAddress address) throws IOException {
        byte[] caller = address.getAddress();
        String found = null;
        int foundBits = -1;
        for (Map.Entry<String, Object> range : Json.parseObject(server.readData("ip_cities.json")).entrySet()) {
            String[] parts = range.getKey().split("/");
            byte[] start = InetAddress.getByName(parts[0]).getAddress();
            int bits = parts.length > 1 ? Integer.parseInt(parts[1]) : start.length * 8;
            if (start.length == caller.length && bits > foundBits && samePrefix(start, caller, bits)) {
                found = String.valueOf(range.getValue());
                foundBits = bits;
            }
        }
        return found;
    }

    private static boolean samePrefix(byte[] a, byte[] b, int bits) {
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((a[i / 8] & mask) != (b[i / 8] & mask)) {
                return false;
            }
        }
        return true;
    }
}
