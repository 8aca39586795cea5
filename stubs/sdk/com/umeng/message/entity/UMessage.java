/*
 * Stand-in for the push SDK's message (stubs/, see README). A message is the JSON object that
 * PushAgent.deliverMessage takes: "msg_id", "display_type" ("custom" for a pass-through message,
 * else a notification message) and "custom" (the pass-through text).
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public final String msg_id;
    public final String display_type;
    public final String custom;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.getString("msg_id");
        display_type = json.optString("display_type", "notification");
        custom = json.optString("custom", null);
    }

    /** The message as delivered, e.g. to hand it on in an Intent and read it back. */
    public JSONObject getRaw() {
        return raw;
    }
}
