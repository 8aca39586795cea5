package com.solnevik.wnl.usercenter;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.wnl.R;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends the user's profile (the caller's fields, e.g. {@code nickname} in Base64 and
 * {@code userid}) to the account server. The name the server keeps goes into the session and a
 * {@link ToolsChangedEvent} of {@link ToolsChangedEvent#TYPE_PROFILE} is posted; a failure is
 * shown as a toast.
 */
public class ProfileUploadThread extends Thread {
    static final String URL = "https://www.calendar.example/API2/updateuserinfo.ashx";

    private final Activity activity;
    private final HashMap<String, Object> params = new HashMap<>();

    public ProfileUploadThread(Activity activity, HashMap<String, ?> params) {
        this.activity = activity;
        this.params.putAll(params);
    }

    @Override
    public void run() {
        params.put("accessToken", UserSession.getCurrentUserToken());
        JSONObject profile = send(HttpClient.postAsync(URL, null, params));
        if (profile != null) {
            saveUserValue(String.valueOf(params.get("userid")), "nickname", profile.getString("nickname"));
            EventBusUtils.postEvent(new ToolsChangedEvent(ToolsChangedEvent.TYPE_PROFILE));
        } else {
            showFailure(activity, R.string.me_profile_failed);
        }
    }

    /** The profile the server answers with (status 1), or null. */
    static JSONObject send(Call call) {
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                JSONObject reply = JSON.parseObject(response.body().string());
                if (reply.getIntValue("status") == 1) {
                    return reply.getJSONObject("data");
                }
            }
        } catch (Exception e) {
            Logger.e("UserCenter", "profile request failed", e);
        }
        return null;
    }

    /** Stores a value of the session's user info, if that user is still the one logged in. */
    static void saveUserValue(String userId, String key, String value) {
        JSONObject info = AppContext.getAppConfig().getUserInfo();
        if (info != null && userId.equals(info.getString("userId"))) {
            info.put(key, value);
            UserSession.setCurrentUser(info);
        }
    }

    static void showFailure(final Activity activity, final int text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
