/*
 * Runs on the main thread after a tracked download succeeds. It sets the download state to 0
 * (done) and calls the item's DownloadListener2 onSuccess, when one is set.
 */
package com.solnevik.wnl.alarm.util;

class SuccessTask extends MainHandler.CancelableRunnable {
	final MediaDownloadCallback owner;

	SuccessTask(final MediaDownloadCallback owner2) {
		owner = owner2;
	}

	@Override
	public void run() {
		if(owner.owner.downloadState!=null){
			owner.owner.downloadState.status = 0;
		}
		if(owner.owner.downLoadListener!=null)
			owner.owner.downLoadListener.onSuccess();

	}
}
