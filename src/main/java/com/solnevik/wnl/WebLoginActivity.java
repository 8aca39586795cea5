/*
 * Web activity fixed to the login page. It rewrites whatever intent it was started with to the
 * login URL before WebActivity reads it.
 */
package com.solnevik.wnl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solnevik.common.BaikeRequest;

public class WebLoginActivity extends WebActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Intent getIntent() {
		// Every getIntent call, including those in WebActivity.onCreate, rebuilds the intent with
		// this URL. The bracketed placeholders are passed on as they stand.
		return BaikeRequest
				.fromIntent(super.getIntent())
				.setUrl(
						"http://www.calendar.example/androidview/wnl_login_new/index1.html?clientname=[CLIENTNAME]&clientid=[DEVICEID]&username=[WNLUSERID]&sync=1&themeid=[THEMEID]&versioncode=[VERINT]")
				.getRawIntent();
	}
}
