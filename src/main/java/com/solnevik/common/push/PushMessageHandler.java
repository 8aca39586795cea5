/*
 * Base handler for push messages. It drops every message while the app config rejects
 * notifications and ignores notification-type messages. For custom messages it parses the custom
 * payload as JSON before handing it to the subclass's onMessageRecieved.
 */
package com.solnevik.common.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.solnevik.common.AppContext;
import com.solnevik.core.util.Logger;

/**
 * PushMessageHandler 消息处理器,用于处理用户的透传消息
 * <i>透传消息解析为JSON后转发给 onMessageRecieved</>
 * <i>未开启提醒时不处理任何消息</>
 */
public abstract class PushMessageHandler extends UmengMessageHandler {
    public abstract void onMessageRecieved(Context context, UMessage uMessage,JSONObject data);

    /**
     * 处理透传消息
     */
    @Override
    public void dealWithCustomMessage(Context context, UMessage uMessage) {
        try {
            // A malformed or missing payload throws here; the catch only logs it, so the subclass
            // is not called.
            JSONObject data = JSON.parseObject(uMessage.custom);
            onMessageRecieved(context,uMessage,data);
        } catch (Throwable ex) {
            Logger.d("PushMessageHandler", "dispatchMessage has Error", ex);
        }
    }

    /**
     * 通知类消息不做处理
     */
    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        
    }
    
    @Override
	public void handleMessage(Context context, UMessage uMessage) {
    	// The setting is checked on each message, so toggling it takes effect without
    	// re-registering.
    	if(AppContext.getAppConfig().isAcceptNotify()){
    		super.handleMessage(context, uMessage);
    	}
	}
}
