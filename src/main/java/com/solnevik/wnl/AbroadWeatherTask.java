/*
 * Fetches the abroad weather JSON for one city code in the background. WebWeatherDetailActivity
 * starts it on the network executor and hands the result to WeatherJsonCallback.
 */
package com.solnevik.wnl;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.weather.view.WeatherProvider;

import java.util.concurrent.Callable;

class AbroadWeatherTask implements Callable<JSONObject> {
	final WebWeatherDetailActivity activity;
	final String cityCode;
	AbroadWeatherTask(WebWeatherDetailActivity activity,String cityCode){
		this.activity = activity;
		this.cityCode = cityCode;
	}
	@Override
	public JSONObject call() throws Exception {
		// A null result passes through unchanged, so the continuation has to check for null.
		JSONObject weatherJson = WeatherProvider.getAbroadWeather(cityCode);
		if(weatherJson != null)
			return weatherJson;
		else
			return null;
	}
}
