package com.solnevik.common.api.service;

import com.solnevik.common.api.model.CardResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The card server (ApiManager's lite server).
 */
public interface CardApi {

    @GET("card/general")
    Call<CardResponse> getGeneralCardInfo();
}
