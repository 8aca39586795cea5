/*
 * Lazily created singleton that posts and cancels alarm notifications. popNotification caches the
 * system NotificationManager from the first context it gets and makes sure the "alarm" channel
 * exists on Android O and later. It then attaches a broadcast to NotifyClickReceiver that carries
 * the alarm time, code and festival key. Notifications are keyed by resId, and cancelNotification
 * uses the same id to remove them.
 */
package com.solnevik.wnl.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solnevik.wnl.R;

public class NotificationHelper
{
    public static NotificationHelper getInstance()
    {
        if (instance == null)
        {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public static NotificationHelper instance = null;

    /**
     * 显示一个通知
     *
     * @param context
     * @param title
     * @param content
     */
    public void popNotification(Context context, String title, String content, int resId, long alarmTime,int alarmCode)
    {
        // Form for non-festival alarms: the key is null and fromFes is false, so a tap opens the
        // plain home screen.
        popNotification(context, title, content, null,resId, alarmTime, alarmCode, false);
    }

    /**
     * 显示一个通知
     *
     * @param context
     * @param title
     * @param content
     */
    public void popNotification(Context context, String title, String content, String key,int resId, long alarmTime,int alarmCode, boolean isFesitval)
    {
        if (notificationManager == null)
        {
            // 获取系统的NotificationManager服务
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this may
            // run on every post.
            notificationManager.createNotificationChannel(new NotificationChannel("alarm",
                    context.getString(R.string.alarm_alarm_channel), NotificationManager.IMPORTANCE_HIGH));
        }

        Intent broadcast = new Intent(context, NotifyClickReceiver.class);
        broadcast.putExtra("time", alarmTime);
        broadcast.putExtra("alarmCode", alarmCode);
        broadcast.putExtra("fromFes", isFesitval);
        broadcast.putExtra("fesKey",key);

        broadcast.setAction(NotifyClickReceiver.actionNotifyClick());
        // alarmCode is the request code, so each alarm code gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                alarmCode, broadcast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(
                context, "alarm")
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent).build();
        // Overrides the builder's small icon after build: Lollipop and later get and5_wnl_icon,
        // and older versions keep ic_launcher_small.
        notification.icon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ? R.drawable.and5_wnl_icon : R.drawable.ic_launcher_small;
        notification.tickerText = content;
        // Posting again with the same resId replaces the shown notification instead of adding
        // another.
        notificationManager.notify(resId, notification);
    }

    NotificationManager notificationManager = null;

    public void cancelNotification(Context context, int resId)
    {
        if (notificationManager == null)
        {
            // 获取系统的NotificationManager服务
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // resId must match the id given to notify; cancelling an id with nothing shown has no
        // effect.
        notificationManager.cancel(resId);

    }
}
