/*
 * Shared base for the alarm-editing handles: it keeps the activity, the alarm being edited, the
 * hosting dialog and a tab icon, and restyles that tab as the panel is shown or dismissed.
 * Subclasses supply getView and may override the empty hooks.
 */
package com.solnevik.wnl.alarm.handle;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.solnevik.common.AppContext;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;

public abstract class BaseHandle {
	Activity activity;
	/**
	 * Not assigned in this class; TimeSetNoBirthHandle and the slide updaters read it, so it must
	 * be set before they run.
	 */
	View rootView;
	IconTextView iconView;
	Alarm data;
	ButtonShowDialog dialog;

	public BaseHandle(Activity activity, IconTextView tab, ButtonShowDialog dialog, Alarm data) {
		this.activity = activity;
		iconView = tab;
		this.dialog = dialog;
		this.data = data;
	}

	public abstract View getView();

	public void refreshButtonView(IconTextView tab) {
		this.iconView = tab;
	}

	/**
	 * Unlike onShow and onDismiss this has no null check, so a tab must already be set.
	 */
	public void onViewVisible(boolean visible) {
		iconView.setBackgroundColor(visible ? Color.RED : Color.BLACK);
	}

	public void onSave() {

	}

	public void onDismiss() {
		if (iconView != null) {
			iconView.setBackgroundColor(Color.TRANSPARENT);
			iconView.setIconColor(Color.TRANSPARENT);
			iconView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.add_alarm_common_color));
		}
	}

	public void onShow() {
		if (iconView != null) {
			iconView.setBackgroundColor(AppContext.getAppContext().getResources().getColor(R.color.primary_color));
			iconView.setIconColor(Color.WHITE);
			iconView.setTextColor(Color.WHITE);
		}
	}

	public void initStatus() {

	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
