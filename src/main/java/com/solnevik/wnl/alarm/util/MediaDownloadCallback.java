/*
 * Download callback for the single full-size image download. Each event goes to the main thread
 * through MainHandler.post, where SuccessTask, FailureTask or ProgressTask updates the owner's
 * downloadState and calls its DownloadListener2. The base-class handling runs before each post.
 */
package com.solnevik.wnl.alarm.util;

import java.io.File;
import java.io.IOException;

class MediaDownloadCallback extends FileDownloadCallback {

	final MediaInfoSupplement owner;

	MediaDownloadCallback(MediaInfoSupplement mediaInfoSupplement, String destPath) {
		super(destPath);
		owner = mediaInfoSupplement;
	}

	@Override
	public void onSuccess(File file) {
		MainHandler.post(new SuccessTask(this));
	}

	@Override
	public void onFailure(okhttp3.Call call, IOException ess) {
		super.onFailure(call, ess);
		MainHandler.post(new FailureTask(this));
	}

	/**
	 * 在主线程中通知下载进度
	 */
	@Override
	public void onProgress(int progress, int total) {
		super.onProgress(progress, total);
		MainHandler.post(new ProgressTask(this,progress,total));
	}

}
