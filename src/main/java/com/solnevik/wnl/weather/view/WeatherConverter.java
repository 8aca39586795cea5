package com.solnevik.wnl.weather.view;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail.WeatherPoint;

import java.util.Calendar;

/**
 * Turns a city's weather into what the weather card shows.
 */
public class WeatherConverter {

    /**
     * The card's fields: citycode, city, weather (today's name), temp (now), range ("3~12°"),
     * aqi (index text) and quality (its grade), img with today's icon, and weather1/range1/img1
     * and weather2/range2/img2 for the next two days. Null without weather data.
     */
    public static JSONObject converWeather2DisplayJson(WeatherBundle bundle) {
        if (bundle == null || bundle.weather == null || bundle.weather.data == null || bundle.weather.data.curr == null) {
            return null;
        }
        WeatherDetail data = bundle.weather.data;
        JSONObject json = new JSONObject();
        json.put("citycode", bundle.cityCode);
        json.put("city", LocationProvider.getInstance().getCityNameByCode(bundle.cityCode, ""));
        json.put("temp", data.curr.currentTemp);
        putDay(json, "", data.curr);
        if (data.aqi != null) {
            json.put("aqi", data.aqi.index);
            json.put("quality", data.aqi.grade);
        }
        // The days after today's entry of the day forecast, which starts before today.
        int today = -1;
        for (int i = 0; data.fcd != null && i < data.fcd.size(); i++) {
            WeatherPoint day = data.fcd.get(i);
            if (today < 0 && sameDay(day.date, data.curr.date)) {
                today = i;
            } else if (today >= 0 && i - today <= 2) {
                putDay(json, String.valueOf(i - today), day);
            }
        }
        return json;
    }

    private static void putDay(JSONObject json, String suffix, WeatherPoint day) {
        json.put("weather" + suffix, WeatherCodes.getDescNameByCode(day.weatherCode));
        json.put("range" + suffix, day.minTemp + "~" + day.maxTemp + "°");
        json.put("img" + suffix, WeatherCodes.getWeatherImageNameByCode(day.weatherCode, 11));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
