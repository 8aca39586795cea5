/*
 * Reports whether saving an image to the gallery worked, based on whether a bitmap came back.
 */
package com.solnevik.wnl;

import android.graphics.Bitmap;

import com.solnevik.core.Converter2;

class SaveImageCallback implements Converter2<Boolean, Bitmap> {
	final ENDetailActivity activity;

	SaveImageCallback(ENDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Boolean call(Bitmap t1) {
		// A null bitmap is treated as a failed save.
		if (t1 != null) {
			activity.showToast("保存到相册成功!");
		} else
			activity.showToast("保存到相册失败!");
		// Returns false on both paths, whatever the outcome.
		return false;
	}
}
