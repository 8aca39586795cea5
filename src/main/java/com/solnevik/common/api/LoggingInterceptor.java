/*
 * Times each call through the rest of the chain and logs its URL with the elapsed milliseconds.
 */
package com.solnevik.common.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.solnevik.core.util.Logger;

import java.io.IOException;

class LoggingInterceptor implements Interceptor {
    final ApiManager manager;

    LoggingInterceptor(ApiManager manager) {
        this.manager = manager;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        long start = System.currentTimeMillis();
        // If proceed throws, nothing is logged and the exception propagates.
        Response r = chain.proceed(original);
        long end = System.currentTimeMillis();
        Logger.d("APIHUB", "request:" + original.url() + " toalstime:" + (end - start));
        return r;
    }
}
