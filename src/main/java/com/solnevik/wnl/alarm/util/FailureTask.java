/*
 * Runs on the main thread after a tracked download fails. It sets the download state to 2 (failed)
 * and tells the item's DownloadListener2, if one is set.
 */
package com.solnevik.wnl.alarm.util;

class FailureTask extends MainHandler.CancelableRunnable {
	final MediaDownloadCallback owner;

	FailureTask(final MediaDownloadCallback owner2) {
		owner = owner2;
	}

	@Override
	public void run() {
		if(owner.owner.downloadState!=null){
			owner.owner.downloadState.status = 2;
		}
		if(owner.owner.downLoadListener!=null)
			owner.owner.downLoadListener.onFailed();
	}
}
