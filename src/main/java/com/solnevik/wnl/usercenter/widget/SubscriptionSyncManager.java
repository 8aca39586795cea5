package com.solnevik.wnl.usercenter.widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import bolts.Task;
import okhttp3.Response;

/**
 * Sends the cards the user does not subscribe to (their ids) to the card server, for the user
 * logged in (else for this device). Until the server has taken them the user's
 * {@code unsub_updata_fail} flag stays set, so they are sent again on the next visit.
 */
public class SubscriptionSyncManager {
    static final String URL = "http://c.apphost.example/card/sub/update";

    private static SubscriptionSyncManager instance;

    public static synchronized SubscriptionSyncManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionSyncManager();
        }
        return instance;
    }

    public void updateSub(LinkedHashMap<String, JSONObject> unsubscribed) {
        final String userId = UserSession.getCurrentUserId();
        final HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("did", AppContext.getDeviceId());
        params.put("unsub", TextUtils.join(",", unsubscribed.keySet()));
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean sent = false;
                try (Response response = HttpClient.postAsync(URL, null, params).execute()) {
                    sent = response.isSuccessful()
                            && JSON.parseObject(response.body().string()).getIntValue("status") == 200;
                } catch (Exception e) {
                    Logger.e("SubscriptionSync", "unsubscribed cards not sent", e);
                }
                AppContext.getCardConfig().setBoolean("unsub_updata_fail" + userId, !sent).save();
                return sent;
            }
        }, TaskExecutors.NETWORK);
    }
}
