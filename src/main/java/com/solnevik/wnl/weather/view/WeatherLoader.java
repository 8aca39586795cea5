package com.solnevik.wnl.weather.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.core.Converter2;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.weather.view.WeatherImages.DressResult;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a city's weather from the weather server.
 */
public class WeatherLoader {

    static final String FORECAST_URL = "http://weather-android.apphost.example/weather/forecast";

    /**
     * Asks the weather server for the city's forecast off the UI thread and hands the result to the
     * callback on the UI thread: null when it could not be had (no answer, or a city the server
     * does not know). An empty or null code stands for the located city.
     */
    public static void getWeatherByCode(final String cityCode, final Converter2<Void, WeatherBundle> callback) {
        Task.call(new Callable<WeatherBundle>() {
            @Override
            public WeatherBundle call() throws Exception {
                return load(TextUtils.isEmpty(cityCode) ? LocationProvider.getInstance().getLocationCode() : cityCode);
            }
        }, TaskExecutors.NETWORK).continueWith(new Continuation<WeatherBundle, Void>() {
            @Override
            public Void then(Task<WeatherBundle> task) {
                return callback.call(task.getResult());
            }
        }, TaskExecutors.UI);
    }

    static WeatherBundle load(String cityCode) throws Exception {
        HttpUrl url = HttpUrl.get(FORECAST_URL).newBuilder().addQueryParameter("citycode", cityCode).build();
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = HttpClientProvider.getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            JSONObject json = JSON.parseObject(response.body().string());
            WeatherResult weather = json.toJavaObject(WeatherResult.class);
            if (weather.status != 200 || weather.data == null) {
                return null;
            }
            WeatherBundle bundle = new WeatherBundle();
            bundle.cityCode = cityCode;
            bundle.isAbroad = cityCode.startsWith("A");
            bundle.weather = weather;
            bundle.dress = json.getObject("dress", DressResult.class);
            return bundle;
        }
    }
}
