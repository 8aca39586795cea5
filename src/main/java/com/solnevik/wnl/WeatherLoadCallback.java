package com.solnevik.wnl;

import android.view.View;

import com.solnevik.core.Converter2;
import com.solnevik.wnl.weather.view.WeatherImages;

class WeatherLoadCallback implements Converter2<Void, WeatherImages.WeatherBundle> {
	final WeatherNativeActivity activity;

	WeatherLoadCallback(WeatherNativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void call(WeatherImages.WeatherBundle weatherData) {
		// Weather counts as loaded only when bundle, weather and data are all present; otherwise
		// the loading layer and the previous city's weather are hidden and a retry option is shown.
		if (weatherData != null && weatherData.weather != null && weatherData.weather.data != null) {
			activity.weatherData = weatherData;
			activity.showWeather(weatherData);
		} else {
			// 加载失败
			activity.setLoading(true);
			activity.findViewById(R.id.content_root_li).setVisibility(View.INVISIBLE);
			activity.setRetryVisible(true);
		}
		return null;
	}
}
