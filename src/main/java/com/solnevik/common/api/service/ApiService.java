package com.solnevik.common.api.service;

/**
 * The API server (ApiManager's api server); the app calls no endpoint of it through Retrofit yet.
 */
public interface ApiService {
}
