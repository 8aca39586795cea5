/*
 * Sets a loaded bitmap as the device wallpaper and tells the user in a toast whether it worked.
 */
package com.solnevik.wnl;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.solnevik.core.Converter2;

class SetWallpaperCallback implements Converter2<Boolean, Bitmap> {
	final ENDetailActivity activity;
	SetWallpaperCallback(ENDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Boolean call(Bitmap t1) {
		// A recycled bitmap cannot be written, so it counts as a failure together with null.
		if (t1 != null && !t1.isRecycled()) {
			try {
				WallpaperManager.getInstance(activity.getActivity())
						.setBitmap(t1);
				activity.showToast("设置壁纸成功!");
				return false;
			} catch (Throwable e) {
				// Any wallpaper error falls through to the failure toast below.
				e.printStackTrace();
			}
		}
		activity.showToast("设置壁纸失败!");
		// Both the success and failure paths return false.
		return false;
	}
}
