package com.solnevik.wnl.weather.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.core.util.Logger;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The weather of cities abroad (codes starting with "A"), which the world-weather page shows.
 */
public class WeatherProvider {

    static final String ABROAD_URL = "http://weather-android.apphost.example/weather/abroad";

    /**
     * The weather server's feed for the city, as it sends it (query.results.channel: units,
     * location, wind, atmosphere, item.condition and item.forecast, temperatures in °F and wind
     * speed in mph), with the code it answers put in as "citycode". Null when it could not be had
     * or the server knows no such city. Call it off the UI thread.
     */
    public static JSONObject getAbroadWeather(String cityCode) {
        HttpUrl url = HttpUrl.get(ABROAD_URL).newBuilder().addQueryParameter("citycode", cityCode).build();
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = HttpClientProvider.getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            JSONObject json = JSON.parseObject(response.body().string());
            JSONObject query = json.getJSONObject("query");
            if (query == null || query.getJSONObject("results") == null) {
                return null;
            }
            json.put("citycode", cityCode);
            return json;
        } catch (Exception e) {
            Logger.e("WeatherProvider", "getAbroadWeather", e);
            return null;
        }
    }
}
