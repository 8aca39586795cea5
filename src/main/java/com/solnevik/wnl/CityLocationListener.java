/*
 * Location callback used when the user picks the empty "locate me" city. If the activity still has
 * no city code and the location lookup returned one, it resolves and loads that city on the UI
 * thread.
 */
package com.solnevik.wnl;

import android.location.Location;
import android.text.TextUtils;

import com.solnevik.common.almanac.LocationProvider;

class CityLocationListener implements LocationProvider.LocationCallback{
	final WebWeatherDetailActivity activity;
	CityLocationListener(WebWeatherDetailActivity activity){

		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location, String cityCode) {
		// A city code set by a later pick wins, so a late location result cannot overwrite it.
		if(TextUtils.isEmpty(activity.cityCode) && cityCode!=null)
			activity.runOnUiThread(new CityNameResolveTask(this,cityCode));
	}
	@Override
	public void onLocationCanceled() {

	}
}
