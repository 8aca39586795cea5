/*
 * Click handler that opens the car restriction page in the activity's page viewer, under the title
 * "汽车限行".
 */
package com.solnevik.wnl;

import android.text.TextUtils;
import android.view.View;

class CarRestrictionClickListener implements View.OnClickListener {
	final WeatherNativeActivity activity;
	final String url;

	CarRestrictionClickListener(WeatherNativeActivity activity,String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
			// A null or empty URL makes the click do nothing.
			if (!TextUtils.isEmpty(url))
				activity.openPage(activity, url, "汽车限行", false);
	}

}
