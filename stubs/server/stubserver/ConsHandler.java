package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server: a sign's fortune (query {@code name}, the sign's code) for today,
 * tomorrow, this week, this month and this year, as data/cons.json holds it (sign -> period ->
 * levels and text), each period with the days it covers counted from the server's date. A sign
 * the file lacks is answered with status 404; a period it lacks is left out.
 */
final class ConsHandler extends Endpoint {

    private static final String[] PERIODS = {"today", "tomorrow", "week", "month", "year"};

    ConsHandler(StubServer server) {
        super(server);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object serve(Request request) throws Exception {
        Object sign = Json.parseObject(server.readData("cons.json")).get(request.param("name"));
        if (!(sign instanceof Map)) {
            return status(404, "no such sign");
        }
        LocalDate today = LocalDate.now();
        Map<String, Object> periods = new LinkedHashMap<>();
        for (String period : PERIODS) {
            Object fortune = ((Map<String, Object>) sign).get(period);
            if (fortune instanceof Map) {
                Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) fortune);
                entry.put("date", days(period, today));
                periods.put(period, entry);
            }
        }
        return ok(periods);
    }

    private static String days(String period, LocalDate today) {
        switch (period) {
            case "tomorrow":
                return day(today.plusDays(1));
            case "week":
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                return day(monday) + "-" + day(monday.plusDays(6));
            case "month":
                return today.getYear() + "年" + today.getMonthValue() + "月";
            case "year":
                return today.getYear() + "年";
            default:
                return day(today);
        }
    }

    private static String day(LocalDate date) {
        return date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }
}
