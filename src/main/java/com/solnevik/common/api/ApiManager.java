/*
 * Lazily builds one process-wide holder of four Retrofit service proxies that share a single
 * OkHttpClient. The client runs the logging interceptor around each whole call and the query
 * interceptor on each network request. Both interceptors read the static host lists here to decide
 * which requests get extra parameters and a token. Callers obtain the instance through get() and
 * then use the getters.
 */
package com.solnevik.common.api;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.solnevik.common.api.service.ApiService;
import com.solnevik.common.api.service.C51Service;
import com.solnevik.common.api.service.CardApi;
import com.solnevik.common.api.service.CfgService;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.core.json.JsonConverterFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public final class ApiManager {
    /**
     * volatile so the double-checked locking in get() publishes a fully constructed manager to
     * other threads.
     */
    private static volatile ApiManager instance = null;
    private final C51Service c51Server;
    private final ApiService apiServer;
    private final CfgService cfgServer;

    private final CardApi liteServer;

    private final Interceptor logInterceptor = new LoggingInterceptor(this);
    private Interceptor queryInterceptor = new QueryInterceptor(this);

    //这些域名为信任域名
    static List<String> trustedHosts = Arrays.asList(new String[]{
            "apic.apphost.example", "c.apphost.example", "litec.apphost.example",
    });

    //这些域名享受单独的结构
    static List<String> weatherHosts = Arrays.asList(new String[]{
            "weather.apphost.example", "weather-android.apphost.example"
    });

    /**
     * Field initializers run before the constructor body, so this client is ready when the
     * constructor hands it to Retrofit; as a network interceptor, queryInterceptor also runs on
     * every redirect hop.
     */
    private final OkHttpClient client = HttpClientProvider.getHttpClientBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .followRedirects(true)
            .addInterceptor(logInterceptor)
            .addNetworkInterceptor(queryInterceptor)
            .retryOnConnectionFailure(true)
            .build();


    /**
     * 获取实例
     */
    public static ApiManager get() {
        // The outer check skips the lock once built; the inner check stops two threads that both
        // saw null from creating two managers.
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    private ApiManager() {
        // One builder is reused; each baseUrl call replaces the previous URL before build(), so
        // every service gets its own base URL but the same converter and client.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(JsonConverterFactory.create())
                .client(client);
        c51Server = builder.baseUrl("https://c.apphost.example").build().
                create(C51Service.class);
        liteServer =builder.baseUrl("https://litec.apphost.example:4430").build().
                create(CardApi.class);
        apiServer = builder.baseUrl("https://apic.apphost.example").build().
                create(ApiService.class);
        cfgServer = builder.baseUrl("https://cfg.apphost.example").build().
                create(CfgService.class);
    }


    public C51Service getC51Server() {
        return c51Server;
    }

    public ApiService getAPIServer() {
        return apiServer;
    }

    public CfgService getCFGServer() {
        return cfgServer;
    }

    public CardApi getLiteServer() {
        return liteServer;
    }
}
