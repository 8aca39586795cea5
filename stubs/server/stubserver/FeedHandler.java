package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the home tab's feed (content.calendar.example) and daily note
 * (www.calendar.example). News answers page {@code offset} ({@code count} items a page) of the
 * store data/news.json (an array of feed items); Sentence answers the note of {@code date} from
 * data/sentences.json (date to note); LikeCount answers the likes of {@code datekey} (status 0, the
 * count as msg): the note's {@code zan} plus what UpdateLikes recorded in the state folder
 * ({@code zan.json}); UpdateLikes takes {@code data} ({"1": [dates liked], "0": [dates unliked]}).
 */
final class FeedHandler {

    private FeedHandler() {
    }

    static final class News extends Endpoint {
        News(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            List<?> store = (List<?>) Json.parse(server.readData("news.json"));
            int count = Integer.parseInt(request.param("count"));
            int from = Math.min(store.size(), Integer.parseInt(request.param("offset")) * count);
            return ok(new ArrayList<Object>(store.subList(from, Math.min(store.size(), from + count))));
        }
    }

    static final class Sentence extends Endpoint {
        Sentence(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            Object note = Json.parseObject(server.readData("sentences.json")).get(request.param("date"));
            return note == null ? status(404, "no note") : ok(note);
        }
    }

    static final class LikeCount extends Endpoint {
        LikeCount(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            String date = request.param("datekey");
            Object note = Json.parseObject(server.readData("sentences.json")).get(date);
            if (!(note instanceof Map)) {
                return status(1, "no note");
            }
            Object zan = ((Map<?, ?>) note).get("zan");
            int count = zan instanceof Number ? ((Number) zan).intValue() : 0;
            synchronized (FeedHandler.class) {
                Object added = likes(server).get(date);
                count += added instanceof Number ? ((Number) added).intValue() : 0;
            }
            Map<String, Object> reply = status(0, String.valueOf(count));
            return reply;
        }
    }

    static final class UpdateLikes extends Endpoint {
        UpdateLikes(StubServer server) {
            super(server);
        }

        @Override
        protected Object serve(Request request) throws Exception {
            Map<String, Object> data = Json.parseObject(request.param("data"));
            synchronized (FeedHandler.class) {
                Map<String, Object> likes = likes(server);
                add(likes, data.get("1"), 1);
                add(likes, data.get("0"), -1);
                Files.write(file(server).toPath(), Json.write(likes).getBytes(StandardCharsets.UTF_8));
            }
            return status(0, "ok");
        }

        private static void add(Map<String, Object> likes, Object dates, int step) {
            if (dates instanceof List) {
                for (Object date : (List<?>) dates) {
                    Object now = likes.get(String.valueOf(date));
                    likes.put(String.valueOf(date), (now instanceof Number ? ((Number) now).intValue() : 0) + step);
                }
            }
        }
    }

    private static Map<String, Object> likes(StubServer server) throws IOException {
        File file = file(server);
        return file.exists()
                ? Json.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new LinkedHashMap<String, Object>();
    }

    private static File file(StubServer server) {
        return new File(server.state, "zan.json");
    }
}
