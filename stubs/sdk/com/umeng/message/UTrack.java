/*
 * Stand-in for the push SDK's statistics (stubs/, see README). No push server can be reached
 * here, so each tracked click or dismissal is kept on the device, in the shared preferences
 * "push_track" under the message id ("click" or "dismiss").
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private final SharedPreferences prefs;

    private UTrack(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_track", Context.MODE_PRIVATE);
    }

    public static UTrack getInstance(Context context) {
        return new UTrack(context);
    }

    public void trackMsgClick(UMessage message) {
        prefs.edit().putString(message.msg_id, "click").apply();
    }

    public void trackMsgDismissed(UMessage message) {
        prefs.edit().putString(message.msg_id, "dismiss").apply();
    }
}
