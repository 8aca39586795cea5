/*
 * Stand-in for the push SDK's agent (stubs/, see README). No push service can be had here: enabling
 * registers this device under an id made and kept on the device, and disabling drops it.
 * deliverMessage hands a message to the handler as the push server would.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private UHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageHandler(UHandler handler) {
        this.messageHandler = handler;
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return prefs.getString("registration_id", "");
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void enable(IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putBoolean("enabled", true).putString("registration_id", id).apply();
        if (callback != null) {
            callback.onRegistered(id);
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        String id = getRegistrationId();
        prefs.edit().putBoolean("enabled", false).apply();
        if (callback != null) {
            callback.onUnregistered(id);
        }
    }

    /**
     * Delivers a message (the JSON of UMessage) to the handler, on the calling thread. Nothing
     * arrives while push is disabled or no handler is set.
     */
    public void deliverMessage(String json) throws JSONException {
        UMessage message = new UMessage(new JSONObject(json));
        if (isEnabled() && messageHandler != null) {
            messageHandler.handleMessage(context, message);
        }
    }
}
