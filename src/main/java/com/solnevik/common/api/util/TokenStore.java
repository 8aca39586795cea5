package com.solnevik.common.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.core.util.Logger;

import java.util.HashMap;

import okhttp3.Response;

/**
 * The API token that requests to the trusted hosts carry (QueryInterceptor). It is asked from the
 * API server the first time it is needed and kept until the server answers 203, when
 * RequestErrorHandler cleans it; the next request then asks for a new one.
 */
public final class TokenStore {

    private static final String TOKEN_URL = "https://apic.apphost.example/token";

    private final SharedPreferences prefs;

    private TokenStore(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_api_token", Context.MODE_PRIVATE);
    }

    public static TokenStore getStore(Context context) {
        return new TokenStore(context.getApplicationContext());
    }

    /** The kept token, or a new one from the server; empty when none can be had. */
    public String getApiToken() {
        synchronized (TokenStore.class) {
            String token = prefs.getString("token", "");
            if (token.isEmpty()) {
                token = requestToken();
                prefs.edit().putString("token", token).apply();
            }
            return token;
        }
    }

    public void clean() {
        synchronized (TokenStore.class) {
            prefs.edit().remove("token").apply();
        }
    }

    private static String requestToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("did", AppContext.getDeviceId());
        try (Response response = HttpClient.postAsync(TOKEN_URL, null, params).execute()) {
            if (response.isSuccessful()) {
                JSONObject reply = JSON.parseObject(response.body().string());
                JSONObject data = reply.getIntValue("status") == 200 ? reply.getJSONObject("data") : null;
                String token = data == null ? null : data.getString("token");
                if (token != null) {
                    return token;
                }
            }
        } catch (Exception e) {
            Logger.e("TokenStore", "token request failed", e);
        }
        return "";
    }
}
