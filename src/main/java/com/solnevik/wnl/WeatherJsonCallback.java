/*
 * UI-thread continuation of AbroadWeatherTask. It passes a non-null weather JSON to the activity,
 * which decides whether to inject it into the page.
 */
package com.solnevik.wnl;

import bolts.Continuation;
import bolts.Task;

import com.alibaba.fastjson.JSONObject;

class WeatherJsonCallback implements Continuation<JSONObject, Object>{
	final WebWeatherDetailActivity activity;
	WeatherJsonCallback(WebWeatherDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public Object then(Task<JSONObject> task) throws Exception {
		// A failed or empty fetch is dropped silently.
		if (task.getResult() != null) {
			activity.applyWeatherJson(task.getResult());
		}
		return null;
	}
}
