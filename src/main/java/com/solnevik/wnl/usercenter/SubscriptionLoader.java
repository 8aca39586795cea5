package com.solnevik.wnl.usercenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.preferences.UserSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * Asks the card server for the home cards one can subscribe to ({@code cards}: {@code id},
 * {@code name}) and the ids of those the user does not ({@code unsub}).
 */
class SubscriptionLoader implements Callable<JSONObject> {
    static final String URL = "http://c.apphost.example/card/sub/list";

    final SubscriptionActivity activity;

    SubscriptionLoader(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public JSONObject call() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getCurrentUserId());
        params.put("did", AppContext.getDeviceId());
        try (Response response = HttpClient.getAsync(URL, null, params).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            JSONObject reply = JSON.parseObject(response.body().string());
            if (reply.getIntValue("status") != 200) {
                throw new IOException(reply.getString("msg"));
            }
            return reply.getJSONObject("data");
        }
    }
}
