package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the stand-in server: the registered devices and the usage events they uploaded, added up
 * per event type, group and name. Every registration and upload is appended to a log file, which is
 * read back when the server starts.
 */
public final class Reports {

    private final File log;
    private final Map<String, Object> sessions = new HashMap<>();
    private final Map<String, Map<String, Object>> totals = new TreeMap<>();

    Reports(File log) throws IOException {
        this.log = log;
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    apply(Json.parseObject(line));
                }
            }
        }
    }

    synchronized String register(Map<String, Object> info) throws IOException {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("sid", UUID.randomUUID().toString());
        entry.put("info", info);
        record(entry);
        return (String) entry.get("sid");
    }

    synchronized boolean known(String sid) {
        return sessions.containsKey(sid);
    }

    /** Adds the events of a session; returns how many there were. */
    synchronized int add(String sid, String type, List<?> events) throws IOException {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("sid", sid);
        entry.put("type", type);
        entry.put("events", events);
        record(entry);
        return events.size();
    }

    /**
     * For count events the sum of their counts, for clicks and times the number of events; 0 when
     * none came.
     */
    public synchronized long count(String type, String group, String name) {
        Map<String, Object> total = totals.get(key(type, group, name));
        return total == null ? 0 : (Long) total.get("count");
    }

    /** The label of the last such event that had one. */
    public synchronized String label(String type, String group, String name) {
        Map<String, Object> total = totals.get(key(type, group, name));
        return total == null ? null : (String) total.get("label");
    }

    synchronized Map<String, Object> totals() {
        return new LinkedHashMap<>(totals);
    }

    private void record(Map<String, Object> entry) throws IOException {
        apply(entry);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(log, true), StandardCharsets.UTF_8)) {
            out.write(Json.write(entry) + "\n");
        }
    }

    private void apply(Map<String, Object> entry) {
        String sid = (String) entry.get("sid");
        if (entry.containsKey("info")) {
            sessions.put(sid, entry.get("info"));
            return;
        }
        String type = (String) entry.get("type");
        for (Object item : (List<?>) entry.get("events")) {
            Map<?, ?> event = (Map<?, ?>) item;
            String key = key(type, event.get("category"), event.get("name"));
            Map<String, Object> total = totals.get(key);
            if (total == null) {
                total = new LinkedHashMap<>();
                total.put("count", 0L);
                total.put("duration", 0L);
                totals.put(key, total);
            }
            long count = "count".equals(type) ? number(event.get("count")) : 1;
            total.put("count", (Long) total.get("count") + count);
            total.put("duration", (Long) total.get("duration") + number(event.get("duration")));
            if (event.get("label") != null) {
                total.put("label", event.get("label"));
            }
        }
    }

    private static String key(Object type, Object group, Object name) {
        return type + "/" + group + "/" + name;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
