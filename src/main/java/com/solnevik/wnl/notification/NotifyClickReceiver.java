/*
 * Handles taps on the alarm notifications that NotificationHelper builds. It cancels the alarm
 * named by the alarmCode extra and then opens the home screen. A festival tap with a non-empty key
 * passes a baike request for that keyword and the current year, while any other tap opens home
 * plainly.
 */
package com.solnevik.wnl.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.WNL;
import com.solnevik.wnl.alarm.scheduler.AlarmScheduler;

public class NotifyClickReceiver extends BroadcastReceiver
{
    public static String makeAction(String action)
    {
        // Actions are prefixed with the package name, so ACTION_NOTIFY_CLICK becomes the package
        // name, a dot, then ACTION_NOTIFY_CLICK.
        return AppContext.getAppContext().getPackageName() + "." + action;
    }

    /**
     * Made on use, not when the class loads: a receiver of the manifest can be created before the
     * application's onCreate has set AppContext up (Robolectric creates them all first).
     */
    public static String actionNotifyClick() {
        return makeAction("ACTION_NOTIFY_CLICK");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(actionNotifyClick()))
        {
            // A missing extra gives -1, which is still passed to cancelAlarm.
            int alarmCode = intent.getIntExtra("alarmCode", -1);
            AlarmScheduler.cancelAlarm(context, alarmCode);
            boolean fromFes = intent.getBooleanExtra("fromFes", false);
            if (fromFes)
            {
                String key = intent.getStringExtra("fesKey");

                // A festival tap with an empty or missing key cancels the alarm but starts no
                // activity.
                if (!TextUtils.isEmpty(key)) {
                    CalendarDate now = CalendarDate.getNOW();
                    Intent homeIntent = WNL.getHomeIntent(context, null, BaikeRequest.createBaike(context)
                            .putArgs("KEYWORD", key).putArgs("YEAR", String.valueOf(now.getYear())).getIntent());
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                    context.startActivity(homeIntent);
                }
            } else {
                Intent homeIntent = WNL.getHomeIntent(context,null,null);
                // NEW_TASK is needed because a receiver's context is not an activity.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            }

        }
    }
}
