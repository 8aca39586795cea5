package com.solnevik.common.almanac;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.api.model.cons.ConsDataResult;
import com.solnevik.core.util.TaskExecutors;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

import bolts.Task;
import okhttp3.Response;

/**
 * The twelve signs (English code, Chinese name, date range) and their fortunes, which the content
 * server hands out by sign for the periods today, tomorrow, week, month and year.
 */
public final class ConsDataRepo {

    static final String URL = "http://c.apphost.example/cons/fortune";

    /** The signs' codes, in the order of every sign table (ConsColors, the pickers, the icons). */
    public static final String[] names = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};

    private static final String[] cnNames = {"白羊", "金牛", "双子", "巨蟹", "狮子", "处女",
            "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼"};

    /** First and last day (month.day) of each sign. */
    private static final String[] dates = {"3.21-4.19", "4.20-5.20", "5.21-6.21", "6.22-7.22",
            "7.23-8.22", "8.23-9.22", "9.23-10.23", "10.24-11.22", "11.23-12.21", "12.22-1.19",
            "1.20-2.18", "2.19-3.20"};

    private ConsDataRepo() {
    }

    /** The sign's fortune from the server; the task fails when it can't be had. */
    public static Task<ConsDataResult> getConsData(final String name) {
        return Task.call(new Callable<ConsDataResult>() {
            @Override
            public ConsDataResult call() throws Exception {
                HashMap<String, String> params = new HashMap<>();
                params.put("name", name);
                Response response = HttpClient.getAsync(URL, null, params).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JSONObject reply = JSON.parseObject(response.body().string());
                    if (reply.getIntValue("status") != 200) {
                        throw new IOException(reply.getString("msg"));
                    }
                    return reply.getObject("data", ConsDataResult.class);
                } finally {
                    response.close();
                }
            }
        }, TaskExecutors.BACKGROUND);
    }

    /** The sign's place in names, -1 for an unknown code. */
    public static int getIndexAtValue(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The Chinese name without 座, e.g. 白羊; empty for an unknown code. */
    public static String getConsCnByEn(String name) {
        int index = getIndexAtValue(name);
        return index < 0 ? "" : cnNames[index];
    }

    /** The sign's days, e.g. 3.21-4.19; empty for an unknown code. */
    public static String getConsDateByEn(String name) {
        int index = getIndexAtValue(name);
        return index < 0 ? "" : dates[index];
    }

    /** The sign of a day (a birthday, the shown date), e.g. 白羊座. */
    public static String getConsName(Calendar date) {
        int day = (date.get(Calendar.MONTH) + 1) * 100 + date.get(Calendar.DAY_OF_MONTH);
        // The sign is the one that began last on or before the day; a start later in the year
        // counts as last year's, so early January falls to the sign begun in December.
        int found = 0;
        int latest = Integer.MIN_VALUE;
        for (int i = 0; i < dates.length; i++) {
            String[] start = dates[i].substring(0, dates[i].indexOf('-')).split("\\.");
            int begin = Integer.parseInt(start[0]) * 100 + Integer.parseInt(start[1]);
            if (begin > day) {
                begin -= 1300;
            }
            if (begin > latest) {
                latest = begin;
                found = i;
            }
        }
        return cnNames[found] + "座";
    }
}
