/*
 * Wraps the conversion of one WeatherBundle into the card's display JSON in a Callable, so it can
 * be run as a task. Its JSONObject result is the type WeatherLoadContinuation receives.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.weather.view.WeatherConverter;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;

import java.util.concurrent.Callable;

class WeatherJsonCallable implements Callable<JSONObject> {
    final WeatherCard owner;
    final WeatherBundle weather;

    WeatherJsonCallable(WeatherCard owner, WeatherBundle weather) {
        this.owner = owner;
        this.weather = weather;
    }

    @Override
    public JSONObject call() throws Exception {
        return WeatherConverter.converWeather2DisplayJson(weather);
    }
}
