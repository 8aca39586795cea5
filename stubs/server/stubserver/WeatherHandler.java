package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server: the weather server (weather-android.apphost.example), on what
 * data/weather.json holds, read on each request, dated from the server's day and hour.
 * <ul>
 * <li>{@code /weather/forecast?citycode=} a city of "cities": the weather now, the days from
 * yesterday on ("days": code, lowest, highest), 24 hours from this hour (the day's code, the
 * temperature between the day's lowest at 5 and highest at 14 o'clock), sunrise and sunset, air
 * quality, the car restriction when the city has one ("limit") and, beside the data, the life
 * indexes as "dress". A city the file lacks gets status 404.</li>
 * <li>{@code /weather/abroad?citycode=} a city of "abroad", as a feed of query.results.channel
 * in °F and mph, its forecast from today on ("days": code, high, low). A city the file lacks
 * gets a query with no results.</li>
 * </ul>
 */
final class WeatherHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WeatherHandler() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> city(StubServer server, String group, String code) throws Exception {
        Object city = ((Map<String, Object>) Json.parseObject(server.readData("weather.json")).get(group)).get(code);
        return city instanceof Map ? (Map<String, Object>) city : null;
    }

    private static int number(Object list, int index) {
        return ((Number) ((List<?>) list).get(index)).intValue();
    }

    static final class Forecast extends Endpoint {

        Forecast(StubServer server) {
            super(server);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Object serve(Request request) throws Exception {
            Map<String, Object> city = city(server, "cities", request.param("citycode"));
            if (city == null) {
                return status(404, "no such city");
            }
            LocalDateTime now = LocalDateTime.now();
            LocalDate today = now.toLocalDate();
            List<Object> days = (List<Object>) city.get("days");
            Map<String, Object> weatherNow = (Map<String, Object>) city.get("now");

            List<Object> fcd = new ArrayList<>();
            for (int i = 0; i < days.size(); i++) {
                fcd.add(day(today.plusDays(i - 1), days.get(i)));
            }
            Map<String, Object> curr = day(today, days.get(1));
            curr.put("weatherCode", weatherNow.get("code"));
            curr.put("currentTemp", weatherNow.get("temp"));
            curr.put("tigan", weatherNow.get("feels"));
            curr.put("humidity", weatherNow.get("humidity"));
            curr.put("windDirection", weatherNow.get("wind"));

            List<Object> fch = new ArrayList<>();
            LocalDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
            for (int i = 0; i < 24; i++, hour = hour.plusHours(1)) {
                Object day = days.get((int) Math.min(days.size() - 1, ChronoUnit.DAYS.between(today, hour.toLocalDate()) + 1));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("hour", TIME.format(hour));
                item.put("weatherCode", i == 0 ? weatherNow.get("code") : number(day, 0));
                item.put("hourTemp", i == 0 ? weatherNow.get("temp") : temperature(number(day, 1), number(day, 2), hour.getHour()));
                fch.add(item);
            }

            List<Object> sunTimes = (List<Object>) city.get("sun");
            Map<String, Object> sun = new LinkedHashMap<>();
            sun.put("sunriseTime", today + " " + sunTimes.get(0) + ":00");
            sun.put("sunsetTime", today + " " + sunTimes.get(1) + ":00");

            Map<String, Object> limit = new LinkedHashMap<>();
            Map<String, Object> cityLimit = (Map<String, Object>) city.get("limit");
            limit.put("hasResult", cityLimit != null);
            if (cityLimit != null) {
                limit.put("limitNum", cityLimit.get("nums"));
                limit.put("landUrl", cityLimit.get("url"));
            }

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("buildTime", TIME.format(now));
            data.put("sun", sun);
            data.put("curr", curr);
            data.put("fcd", fcd);
            data.put("fch", fch);
            data.put("aqi", city.get("aqi"));
            data.put("limit", limit);

            Map<String, Object> index = (Map<String, Object>) city.get("index");
            Map<String, Object> msg = new LinkedHashMap<>();
            for (String name : new String[]{"dressing", "flu", "sport"}) {
                Map<String, Object> brief = new LinkedHashMap<>();
                brief.put("brief", index.get(name));
                msg.put(name, brief);
            }
            msg.put("detailUrl", index.get("url"));
            Map<String, Object> dress = new LinkedHashMap<>();
            dress.put("msg", msg);

            Map<String, Object> reply = ok(data);
            reply.put("dress", dress);
            return reply;
        }

        private static Map<String, Object> day(LocalDate date, Object day) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("date", TIME.format(date.atStartOfDay()));
            point.put("weatherCode", number(day, 0));
            point.put("minTemp", number(day, 1));
            point.put("maxTemp", number(day, 2));
            return point;
        }

        /** Lowest at 5, highest at 14 o'clock, along a half cosine between them. */
        private static long temperature(int low, int high, int hour) {
            double warmth = hour < 5 ? 1 - (hour + 10) / 15.0 : hour <= 14 ? (hour - 5) / 9.0 : 1 - (hour - 14) / 15.0;
            return Math.round(low + (high - low) * (1 - Math.cos(Math.PI * warmth)) / 2);
        }
    }

    static final class Abroad extends Endpoint {

        private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

        Abroad(StubServer server) {
            super(server);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Object serve(Request request) throws Exception {
            Map<String, Object> city = city(server, "abroad", request.param("citycode"));
            Map<String, Object> query = new LinkedHashMap<>();
            query.put("count", city == null ? 0 : 1);
            query.put("results", null);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("query", query);
            if (city == null) {
                return reply;
            }
            Map<String, Object> units = new LinkedHashMap<>();
            units.put("temperature", "F");
            units.put("speed", "mph");
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("city", city.get("city"));
            Map<String, Object> atmosphere = new LinkedHashMap<>();
            atmosphere.put("humidity", city.get("humidity"));

            List<Object> forecast = new ArrayList<>();
            List<Object> days = (List<Object>) city.get("days");
            LocalDate today = LocalDate.now();
            for (int i = 0; i < days.size(); i++) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", DAY.format(today.plusDays(i)));
                day.put("code", String.valueOf(number(days.get(i), 0)));
                day.put("high", String.valueOf(number(days.get(i), 1)));
                day.put("low", String.valueOf(number(days.get(i), 2)));
                forecast.add(day);
            }
            Map<String, Object> condition = new LinkedHashMap<>();
            condition.put("code", String.valueOf(city.get("code")));
            condition.put("temp", String.valueOf(city.get("temp")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("condition", condition);
            item.put("forecast", forecast);

            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("units", units);
            channel.put("location", location);
            channel.put("wind", city.get("wind"));
            channel.put("atmosphere", atmosphere);
            channel.put("item", item);
            Map<String, Object> results = new LinkedHashMap<>();
            results.put("channel", channel);
            query.put("results", results);
            return reply;
        }
    }
}
