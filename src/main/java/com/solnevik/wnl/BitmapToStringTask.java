/*
 * Encodes the image file at a path into a string, off the UI thread, for
 * WebActivity.sendImageToWeb. JsImageCallback then hands the result to the page.
 */
package com.solnevik.wnl;

import com.solnevik.wnl.utils.ImageUtils;

import java.util.concurrent.Callable;

class BitmapToStringTask implements Callable<String> {
	final WebActivity activity;
	final String path;
	BitmapToStringTask(WebActivity activity,String path){
		this.activity = activity;
		this.path = path;
	}
	@Override
	public String call() throws Exception {
		// The activity's root view height is passed along with the path, so the view must already
		// be laid out when this runs.
		return ImageUtils.bitmapToString(path, activity.rootView.getHeight());
	}

}
