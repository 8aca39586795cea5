/*
 * Click handler for one life-index item. It points the shared index URL at this item's tab and
 * opens it under the title "生活指数".
 */
package com.solnevik.wnl;

import android.view.View;

class LifeIndexClickListener implements View.OnClickListener {
	final WeatherNativeActivity activity;

	final String url;
	final int tabId;

	LifeIndexClickListener(WeatherNativeActivity activity, String url, int tabId) {
		this.activity = activity;
		this.url = url;
		this.tabId = tabId;
	}

	@Override
	public void onClick(View v) {
		// Every "tabid=0" in the URL is rewritten. For example, "...?tabid=0" with tabId 3 becomes
		// "...?tabid=3". A URL without that text opens unchanged.
		String indexUrl = url.replace("tabid=0", "tabid=" + tabId);
		if (!String.valueOf(tabId).isEmpty())
			activity.openPage(activity, indexUrl, "生活指数", false);
	}
}
