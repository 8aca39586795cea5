/*
 * Download callback used by downloadWithRetry. It only records success or failure in the owner's
 * downloadSucceeded flag, which downloadWithRetry reads after downloadFile returns. No listener is
 * told about the result.
 */
package com.solnevik.wnl.alarm.util;

import java.io.File;
import java.io.IOException;

class FlagDownloadCallback extends FileDownloadCallback {

	final MediaInfoSupplement owner;

	FlagDownloadCallback(MediaInfoSupplement mediaInfoSupplement, String destPath) {
		super(destPath);
		owner = mediaInfoSupplement;
	}

	@Override
	public void onFailure(okhttp3.Call call, final IOException ess) {
		owner.downloadSucceeded = false;
		super.onFailure(call, ess);

	}

	@Override
	public void onSuccess(File file) {
		owner.downloadSucceeded = true;
	}

}
