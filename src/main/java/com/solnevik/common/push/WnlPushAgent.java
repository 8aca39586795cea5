/*
 * Wraps the Umeng PushAgent singleton and keeps its enabled state in step with the app config's
 * notification setting. That setting is read at construction and again on each updatePushState
 * call. When registration succeeds, the token is saved to config and onAppStart is posted to the
 * main thread.
 */
package com.solnevik.common.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.solnevik.common.AppContext;
import com.solnevik.core.util.Logger;

/**
 * WnlPushAgent
 * <i>1.用于处理PushAgent</>
 * <i>2.管理是否开关提醒</>
 * 
 */
public class WnlPushAgent implements IUmengRegisterCallback,
		IUmengUnregisterCallback {

	private PushAgent pushAgent;

	public WnlPushAgent(Context ctx) {
		this.pushAgent = PushAgent.getInstance(ctx);
		setEnabled(AppContext.getAppConfig().isAcceptNotify());
	}

	public void setMessageHandler(UHandler messageHandler) {
		pushAgent.setMessageHandler(messageHandler);
	}
	
	/**
	 * 运行推送
	 */
	public void onAppStart(){
		pushAgent.onAppStart();
		Logger.d("WNLPushAgent", "pushtoken:%s", pushAgent.getRegistrationId());
	}

	public void setEnabled(boolean choice) {
		if (choice) {
			pushAgent.enable(this);
		} else {
			// Disable is only requested when the agent reports itself enabled, while enable is
			// requested every time.
			if (pushAgent.isEnabled()) {
				pushAgent.disable(this);
			}
		}
	}

	public String getPushToken() {
		return pushAgent.getRegistrationId();
	}

	@Override
	public void onRegistered(String registrationId) {
		AppContext.getAppConfig().putString("umeng_push_token", registrationId)
				.save();
		// Posting through the main looper runs onAppStart on the main thread, whatever thread
		// delivered this callback.
		new Handler(Looper.getMainLooper()).post(new AppStartRunnable(this));
		Logger.d("WNLPushAgent", "pushtoken:%s", registrationId);
	}

	@Override
	public void onUnregistered(String registrationId) {

	}

	public void updatePushState() {
		setEnabled(AppContext.getAppConfig().isAcceptNotify());		
	}

}
