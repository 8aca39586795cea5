/*
 * Adapts the WeatherCard's weather-loaded handler to the Converter2 interface. Each WeatherBundle
 * is forwarded to the owner, and the call returns null.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.solnevik.core.Converter2;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;

class WeatherCallback implements Converter2<Void, WeatherBundle> {
    final WeatherCard owner;

    WeatherCallback(WeatherCard owner) {
        this.owner = owner;
    }

    @Override
    public Void call(WeatherBundle weather) {
        owner.onWeatherLoaded(weather);
        return null;
    }
}
