package com.solnevik.wnl.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.api.ApiManager;
import com.solnevik.common.api.RequestErrorHandler;
import com.solnevik.common.api.model.response.StatusPayload;
import com.solnevik.common.api.model.response.StatusResponse;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.db.MyMessage;
import com.solnevik.wnl.message.db.MyMessageDao;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;
import retrofit2.Response;

/**
 * The message centre's messages: fetched from the API server into the my_message table, where the
 * message list and the home tab's unread badge read them; a tapped message is marked read and its
 * click reported to the server once; messages of type 3 are also shown as notifications.
 */
public class MessageManager {

    private static final String TAG = "MessageManager";
    static final String CHANNEL_ID = "message";

    private static MessageManager ins;

    public static synchronized MessageManager getIns() {
        if (ins == null) {
            ins = new MessageManager();
        }
        return ins;
    }

    private MessageManager() {
    }

    /**
     * Fetches the server's messages into the store and then posts a MessageUpdateEvent; the task
     * fails when they can't be had (the stored ones stay).
     */
    public Task<Void> loadMessageDataFromNet() {
        return Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    Response<StatusPayload<JSONArray>> response = ApiManager.get().getAPIServer()
                            .getMessages().execute();
                    RequestErrorHandler.onRequestError(response);
                    StatusPayload<JSONArray> reply = response.body();
                    if (reply == null || reply.status != 200 || reply.data == null) {
                        throw new IOException("messages not had: HTTP " + response.code()
                                + (reply == null ? "" : ", status " + reply.status));
                    }
                    for (int i = 0; i < reply.data.size(); i++) {
                        saveMessage(reply.data.getJSONObject(i), false);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "loadMessageDataFromNet", e);
                    throw e;
                }
                EventBusUtils.postEvent(new MessageUpdateEvent());
                return null;
            }
        }, TaskExecutors.NETWORK);
    }

    /**
     * Keeps a message the server or a push sent, as its JSON. A message already stored under its
     * mid takes the new text and keeps its state (read, deleted, pushed); pushed marks it as
     * already shown as a notification. One at a time, so fetches that overlap store a message once.
     */
    public synchronized MyMessage saveMessage(JSONObject json, boolean pushed) {
        MessageInfo info = json.toJavaObject(MessageInfo.class);
        MyMessageDao dao = MyMessageDao.getInstance(AppContext.getAppContext());
        MyMessage message = dao.getTableByMid(info.mid, null);
        boolean stored = message != null;
        if (!stored) {
            message = new MyMessage();
            message.createTime = System.currentTimeMillis();
        }
        message.setJson(json.toJSONString(), info);
        if (pushed) {
            message.setPushed(true);
        }
        if (stored) {
            dao.updateMessage(message);
        } else {
            dao.insertMessage(message);
        }
        return message;
    }

    /**
     * Marks the tapped message read at once; its click goes to the server in the background, once
     * per message.
     */
    public Task<Void> reportClickedMsg(final MyMessage message) {
        final MyMessageDao dao = MyMessageDao.getInstance(AppContext.getAppContext());
        message.setRead();
        dao.updateMessage(message);
        if (message.isReported == 1) {
            return Task.forResult(null);
        }
        return Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Response<StatusResponse> response = ApiManager.get().getAPIServer()
                        .reportMessageClick(message.mid).execute();
                RequestErrorHandler.onRequestError(response);
                if (response.body() == null || response.body().status != 200) {
                    throw new IOException("click of " + message.mid + " not taken: HTTP " + response.code());
                }
                message.isReported = 1;
                dao.updateMessage(message);
                return null;
            }
        }, TaskExecutors.NETWORK);
    }

    /** The message a tapped notification named by its mid; nothing when it is not stored. */
    public Task<Void> reportClickedMsg(String mid) {
        MyMessage message = MyMessageDao.getInstance(AppContext.getAppContext()).getTableByMid(mid, null);
        return message == null ? Task.<Void>forResult(null) : reportClickedMsg(message);
    }

    /**
     * Shows each live message of type 3 not yet shown as a notification, and marks it shown. A tap
     * opens the app with the message's page as its target and its mid to report.
     */
    public static void pushMessageNotify() {
        Context context = AppContext.getAppContext();
        MyMessageDao dao = MyMessageDao.getInstance(context);
        List<MyMessage> messages = dao.getNeedPushTable();
        if (messages == null || messages.isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.message_message_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (MyMessage message : messages) {
            Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            home.putExtra("message", "message");
            home.putExtra("mid", message.mid);
            if (!TextUtils.isEmpty(message.url)) {
                home.putExtra("target_intent", BaikeRequest.createDefault(context, message.url)
                        .withFixTitle(message.title).getIntent());
            }
            PendingIntent open = PendingIntent.getActivity(context, message.id, home,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.title)
                    .setContentText(message.content)
                    .setAutoCancel(true)
                    .setContentIntent(open)
                    .build();
            manager.notify(CHANNEL_ID, message.id, notification);
            message.setPushed(true);
            dao.updateMessage(message);
        }
    }
}
