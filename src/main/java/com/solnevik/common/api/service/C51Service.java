package com.solnevik.common.api.service;

/**
 * The content server (ApiManager's c51 server); the app calls no endpoint of it through Retrofit
 * yet.
 */
public interface C51Service {
}
