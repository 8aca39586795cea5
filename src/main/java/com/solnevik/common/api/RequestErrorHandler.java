/*
 * Clears the stored token when a successful response body reports status 203.
 */
package com.solnevik.common.api;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.model.response.StatusPayload;
import com.solnevik.common.api.model.response.StatusResponse;
import com.solnevik.common.api.util.TokenStore;

import retrofit2.Response;

/**
 * 错误处理
 */
public class RequestErrorHandler {

    /**
     * 处理错误的请求
     */
    public static void onRequestError(Response httpResponse) {
        // Null or unsuccessful responses are ignored, and only StatusResponse or StatusPayload
        // bodies are checked, each through its own status field.
        if (httpResponse != null && httpResponse.isSuccessful()) {
            Object r = httpResponse.body();
            if (r instanceof StatusResponse) {
                StatusResponse status = (StatusResponse) r;
                if (status.status == 203) {
                    //清除Token
                    TokenStore store = TokenStore.getStore(AppContext.getAppContext());
                    store.clean();
                }
            } else if (r instanceof StatusPayload) {
                StatusPayload status = (StatusPayload) r;
                if (status.status == 203) {
                    //清除Token
                    TokenStore store = TokenStore.getStore(AppContext.getAppContext());
                    store.clean();
                }
            }
        }
    }
}
