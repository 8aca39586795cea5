/*
 * Continuation run on the UI executor after BitmapToStringTask. It passes the encoded image to the
 * page's JavaScript callback that requested it.
 */
package com.solnevik.wnl;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

class JsImageCallback implements Continuation<String,Void>{
	final WebActivity activity;
	JsImageCallback(WebActivity activity){
		this.activity = activity;
	}

	@Override
	public Void then(Task<String> task) throws Exception {
		// A null or empty result, for example from a failed encode, sends nothing to the page.
		if(task.getResult() != null && !TextUtils.isEmpty(task.getResult()))
		try{
			// Any error from the web controller is swallowed, so a closed page cannot crash the
			// continuation.
			activity.webFragment.getWebController().callJSMethod(activity.pendingCallback, task.getResult());
		}catch (Throwable e){}
		return null;
	}
}
