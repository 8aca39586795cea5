/*
 * Stand-in for the push SDK's message handler type (stubs/, see README): the SDK is not served by
 * any registry, so only the members the app calls are here.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
