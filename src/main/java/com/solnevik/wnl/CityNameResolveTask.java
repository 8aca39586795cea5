/*
 * Runs on the UI thread. It turns a located city code into a name and loads that city's weather
 * page in the listener's activity.
 */
package com.solnevik.wnl;

import com.solnevik.common.almanac.LocationProvider;

class CityNameResolveTask implements Runnable {
	final CityLocationListener listener;
	final String cityCode;
	CityNameResolveTask(CityLocationListener listener, String cityCode){
		this.listener = listener;
		this.cityCode = cityCode;

	}
	@Override
	public void run() {
			String cityName  =LocationProvider.getInstance().getCityNameByCode(cityCode, null);
			// Only the name and code are known here, so the first two CityInfo fields are left
			// empty.
			listener.activity.loadCityWeather(new LocationProvider.CityInfo("","",cityName,cityCode));
	}
}
