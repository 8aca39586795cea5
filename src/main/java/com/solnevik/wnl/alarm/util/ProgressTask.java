/*
 * Carries one progress report from MediaDownloadCallback to the main thread. It marks the download
 * as running (status 1) and passes progress and total unchanged to the item's DownloadListener2,
 * when one is set.
 */
package com.solnevik.wnl.alarm.util;

class ProgressTask extends MainHandler.CancelableRunnable {
	final MediaDownloadCallback owner;
	final int progress;
	final int total;

	 ProgressTask(final MediaDownloadCallback owner2,
			int progress, int total) {
		owner = owner2;
		this.progress = progress;
		this.total = total;
	}

	@Override
	public void run() {
		if(owner.owner.downloadState!=null){
			owner.owner.downloadState.status = 1;
		}
		if(owner.owner.downLoadListener!=null)
			owner.owner.downLoadListener.onProgress(progress,total);
	}
}
