/*
 * Broadcast receiver for taps and dismissals of notifications built from custom push messages.
 * Each event's intent is expected to carry the message as a JSON string under "uMsg", and a tap
 * also carries an "action_intent" to launch. A tap starts that intent and then reports the click,
 * while a dismissal only reports the dismissal. Any other action, including SHOW_ACTION, is
 * ignored.
 */
package com.solnevik.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.solnevik.common.AppContext;
import com.solnevik.core.util.Logger;

import org.json.JSONObject;

/**
 * 用于透传的notification消息的点击，忽略事件的监听处理。</br>
 * 点击时会启动消息携带的intent并上报点击.
 */
public class PushStatisticsReciever extends BroadcastReceiver {

    public static final String SHOW_ACTION = AppContext.PACKAGE_NAME + ".push.SHOW_ACTION";
    public static final String CLICK_ACTION = AppContext.PACKAGE_NAME + ".push.CLICK_ACTION";
    public static final String DISMISS_ACTION = AppContext.PACKAGE_NAME + ".push.DISMISS_ACTION";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (CLICK_ACTION.equals(action)) {
            handlePushClick(context, intent);
        } else if (DISMISS_ACTION.equals(action)) {
            handlePushDismiss(context, intent);
        }
    }

    /**
     * 处理透传消息的点击事件
     */
    private void handlePushClick(Context context, Intent intent) {
        Logger.d("PushStatisticsReciever", "handlePushClick:");
        Intent actionIntent = intent.getParcelableExtra("action_intent");
        if (actionIntent != null) {
            // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP with
            // SINGLE_TOP brings an existing instance forward instead of stacking a new one.
            actionIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                            | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            context.startActivity(actionIntent);
            // The click is reported only after startActivity returns, and only when an action
            // intent was present.
            UMessage uMessage = parseUMessage(intent);
            if (uMessage != null) {
                UTrack.getInstance(context).trackMsgClick(uMessage);
                Logger.d("PushStatisticsReciever", "trackMsgClick uMessage msg_id:%s",uMessage.msg_id);
            }
        }
    }


    /**
     * 从intent里提取出UMessage对象，解析失败时返回null
     */
    private UMessage parseUMessage(Intent intent) {
        UMessage uMessage = null;
        try {
            // A missing "uMsg" extra or bad JSON throws here and is caught, so callers get null.
            uMessage = new UMessage(new JSONObject(intent.getStringExtra("uMsg")));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uMessage;
    }

    /**
     * 处理透传消息的被忽略事件
     */
    private void handlePushDismiss(Context context, Intent intent) {
        Logger.d("PushStatisticsReciever", "handlePushDismiss");
        // Dismissals have no intent to launch, so only the report is sent.
        UMessage uMessage = parseUMessage(intent);
        if (uMessage != null) {
            UTrack.getInstance(context).trackMsgDismissed(uMessage);
            Logger.d("PushStatisticsReciever", "trackMsgDismissed uMessage msg_id:%s",uMessage.msg_id);
        }
    }
}
