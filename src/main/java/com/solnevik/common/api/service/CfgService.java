package com.solnevik.common.api.service;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.model.response.StatusPayload;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The config server: the online config's keys and values.
 */
public interface CfgService {

    @GET("config/online")
    Call<StatusPayload<JSONObject>> getOnlineConfig();
}
