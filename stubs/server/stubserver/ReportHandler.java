package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the usage-report server. A device registers with its base info and
 * gets a session id and the upload address of each event type; uploads name the session, the
 * event type and the events; stats shows what was counted.
 */
final class ReportHandler {

    private ReportHandler() {
    }

    static final class Register extends Endpoint {
        Register(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            Map<String, Object> info = request.json();
            if (info.get("deviceId") == null) {
                return status(400, "deviceId missing");
            }
            Map<String, Object> urls = new LinkedHashMap<>();
            for (String type : new String[]{"click", "count", "time"}) {
                urls.put(type, "http://" + request.hostHeader + "/wfb/upload");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sid", server.reports.register(info));
            data.put("urls", urls);
            return ok(data);
        }
    }

    static final class Upload extends Endpoint {
        Upload(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            Map<String, Object> body = request.json();
            String sid = String.valueOf(body.get("sid"));
            if (!server.reports.known(sid)) {
                return status(401, "unknown session");
            }
            Object events = body.get("events");
            if (!(events instanceof List)) {
                return status(400, "events missing");
            }
            int received = server.reports.add(sid, String.valueOf(body.get("type")), (List<?>) events);
            return ok(Collections.singletonMap("received", received));
        }
    }

    static final class Stats extends Endpoint {
        Stats(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) {
            return ok(server.reports.totals());
        }
    }
}
