/*
 * Click handler that shows or hides the detail screen's navigation menu.
 */
package com.solnevik.wnl;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
	final ENDetailActivity activity;

	MenuToggleClickListener(ENDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before navHolder exists are ignored.
		if (activity.navHolder != null) {
			activity.navHolder.toggleMenuVisible();
		}
	}
}
