/*
 * Fetches the tool groups with one asynchronous GET that has no headers or parameters, and reports
 * once through the listener. The listener gets the reply parsed by fastjson into an ApiResponse,
 * or null after a network error, a non-2xx status or an unreadable body.
 */
package com.solnevik.wnl.usercenter.api;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.api.model.ApiResponse;
import com.solnevik.core.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The Me tab's tool groups from the content server.
 */
public class ToolsApi {

    static final String URL = "http://c.apphost.example/user/tools";

    /** Answered on the HTTP client's thread: the server's reply, or null when it can't be had. */
    public interface UserCenterResultListener {
        void onResult(ApiResponse result);
    }

    public void getMeToolsResp(final UserCenterResultListener listener) {
        HttpClient.getAsync(URL, null, null).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("ToolsApi", "tools request failed", e);
                listener.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApiResponse result = null;
                // fastjson throws runtime exceptions on bad JSON; catching them together with read
                // errors keeps the listener call below reachable.
                try {
                    if (response.isSuccessful()) {
                        result = JSON.parseObject(response.body().string(), ApiResponse.class);
                    }
                } catch (RuntimeException | IOException e) {
                    Logger.e("ToolsApi", "tools reply not readable", e);
                } finally {
                    // Closing in finally frees the connection on every path, including a non-2xx
                    // answer.
                    response.close();
                }
                // Called after the close and outside the try, so an exception thrown by the
                // listener isn't logged as a bad reply.
                listener.onResult(result);
            }
        });
    }
}
