/*
 * Turns one push message into a notification whose tap and swipe each reach PushStatisticsReciever
 * as a broadcast carrying the raw message. The order is fixed: the channel is made first, then the
 * launcher intent is built and, for a message-centre message, given its mid and page. Only then is
 * the notification posted, under an id taken from the push's message id.
 */
package com.solnevik.wnl.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.entity.UMessage;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.push.PushStatisticsReciever;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.MessageManager;
import com.solnevik.wnl.message.MessageUpdateEvent;
import com.solnevik.wnl.message.db.MyMessage;

/**
 * 透传消息处理: 消息数据的 title, content 显示为通知。
 * 点击或划掉通知时由 PushStatisticsReciever 上报,点击后打开首页 (消息中心的消息有 url 时再打开其页面)。
 * 带 mid 的消息数据 (MessageInfo 的字段) 另存入消息中心。
 */
public class PushMessageHandler extends com.solnevik.common.push.PushMessageHandler {

    /**
     * The channel and the builder share this id, so on Android O and later the notification lands
     * in the channel made below.
     */
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageRecieved(Context context, UMessage uMessage, JSONObject data) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs for every message; making a channel whose id already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The app's own launcher screen; the "source" extra lets it tell a start from a push.
        Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        home.putExtra("source", "push");
        if (data.containsKey("mid")) {
            // A message of the message centre: kept with the fetched ones; the home screen reports
            // the tap by its mid and opens the message's page when it has a url.
            MyMessage message = MessageManager.getIns().saveMessage(data, true);
            EventBusUtils.postEvent(new MessageUpdateEvent());
            home.putExtra("message", "message");
            home.putExtra("mid", message.mid);
            if (!TextUtils.isEmpty(message.url)) {
                home.putExtra("target_intent", BaikeRequest.createDefault(context, message.url)
                        .withFixTitle(message.title).getIntent());
            }
        }
        // This is both the notification id and the request code of both pending intents. A push
        // with the same msg_id replaces its earlier notification, while other messages get their
        // own pending intents instead of overwriting each other's extras.
        int id = uMessage.msg_id.hashCode();
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("content"))
                .setAutoCancel(true)
                .setContentIntent(statistics(context, PushStatisticsReciever.CLICK_ACTION, id, uMessage, home))
                .setDeleteIntent(statistics(context, PushStatisticsReciever.DISMISS_ACTION, id, uMessage, null))
                .build();
        manager.notify(id, notification);
    }

    private static PendingIntent statistics(Context context, String action, int id, UMessage uMessage,
                                            Intent actionIntent) {
        Intent intent = new Intent(action).setClass(context, PushStatisticsReciever.class);
        intent.putExtra("uMsg", uMessage.getRaw().toString());
        // Only the tap passes the launcher intent for the receiver to open; the swipe passes null
        // and opens nothing.
        if (actionIntent != null) {
            intent.putExtra("action_intent", actionIntent);
        }
        // FLAG_UPDATE_CURRENT puts these extras into a pending intent with the same action and id.
        // FLAG_IMMUTABLE stops whoever fires it from changing them.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
