package com.solnevik.common.api.service;

import com.alibaba.fastjson.JSONArray;
import com.solnevik.common.api.model.NoticeResponse;
import com.solnevik.common.api.model.response.StatusPayload;
import com.solnevik.common.api.model.response.StatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The API server (ApiManager's api server): the message centre's messages and notices.
 */
public interface ApiService {

    /** The messages for this device, each a JSON object of MessageInfo's fields. */
    @GET("message/list")
    Call<StatusPayload<JSONArray>> getMessages();

    /** Tells the server the message was opened. */
    @FormUrlEncoded
    @POST("message/click")
    Call<StatusResponse> reportMessageClick(@Field("mid") String mid);

    @GET("notice/list")
    Call<NoticeResponse> getNotices();
}
