/*
 * Adds common query parameters from AppContext to requests for the app's own domain, except
 * weather hosts, and appends the stored API token only for trusted hosts.
 */
package com.solnevik.common.api;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.util.TokenStore;

import java.io.IOException;

class QueryInterceptor implements Interceptor {
    final ApiManager manager;

    QueryInterceptor(ApiManager apiManager) {
        manager = apiManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        //只为本应用的域名添加公参
        boolean ok = original.url().host().endsWith("apphost.example") && !ApiManager.weatherHosts.contains(original.url().host());
        if (ok) {
            boolean needToken = ApiManager.trustedHosts.contains(original.url().host());
            // Encoded parameters are added as given, without percent-encoding, and are appended
            // even if the URL already carries the same names.
            HttpUrl.Builder builder = original.url().newBuilder()
                    .addEncodedQueryParameter("cid", "YOUR_CLIENT_ID")
                    .addEncodedQueryParameter("av", AppContext.appVersion)
                    .addEncodedQueryParameter("cc", AppContext.countryCode)
                    .addEncodedQueryParameter("lang", AppContext.language)
                    .addEncodedQueryParameter("bd", AppContext.bundleId)
                    .addEncodedQueryParameter("mac", AppContext.getMacAddress())
                    .addEncodedQueryParameter("idfa", AppContext.getAndroidId())
                    .addEncodedQueryParameter("did", AppContext.getDeviceId())
                    .addEncodedQueryParameter("chn", AppContext.getChannelId());
            if (needToken) {
                TokenStore store = TokenStore.getStore(AppContext.getAppContext());
                String token = store.getApiToken();
                builder.addEncodedQueryParameter("tkn", token);
            }
            // The request is rebuilt only when parameters were added; all other requests pass
            // through unchanged.
            original = original.newBuilder().url(builder.build()).build();
        }
        return chain.proceed(original);
    }
}
