package com.solnevik.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.ApiManager;
import com.solnevik.common.api.RequestErrorHandler;
import com.solnevik.common.api.model.response.StatusPayload;
import com.solnevik.core.util.TaskExecutors;

import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Task;
import retrofit2.Response;

/**
 * The online config: the keys and values the config server hands out (ad slots, tab icons, ...).
 * updateOnlineConfig fetches them in the background and keeps them in preferences, so the app reads
 * what the last successful fetch brought, also at its next start.
 */
public final class OnlineConfigManager {

    private static OnlineConfigManager instance;

    private OnlineConfigManager() {
    }

    public static synchronized OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    /**
     * Fetches the config; a fetch that fails leaves the kept one as it is.
     */
    public Task<Void> updateOnlineConfig(Context context) {
        final Context app = context.getApplicationContext();
        return Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Response<StatusPayload<JSONObject>> response =
                        ApiManager.get().getCFGServer().getOnlineConfig().execute();
                StatusPayload<JSONObject> body = response.body();
                if (response.isSuccessful() && body != null && body.status == 200 && body.data != null) {
                    SharedPreferences.Editor editor = prefs(app).edit().clear();
                    for (Map.Entry<String, Object> e : body.data.entrySet()) {
                        Object value = e.getValue();
                        editor.putString(e.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
                    }
                    editor.commit();
                } else {
                    RequestErrorHandler.onRequestError(response);
                }
                return null;
            }
        }, TaskExecutors.NETWORK);
    }

    /** The key's value as text; empty when the config has no such key. */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** The key's value as a JSON object; null when missing or not an object. */
    public JSONObject getConfigParamsAsJSONObject(Context context, String key) {
        String value = getConfigParams(context, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_online_config", Context.MODE_PRIVATE);
    }
}
