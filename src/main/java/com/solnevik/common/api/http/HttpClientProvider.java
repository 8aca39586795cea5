package com.solnevik.common.api.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client; ApiManager and HttpClient build on it.
 * <p>
 * When the system property {@code wnl.server} names an address ({@code host:port}, e.g.
 * {@code 127.0.0.1:8642}), every request goes to that server: the URL keeps its host name, so the
 * app's own host checks still hold and the server reads the host from the Host header, but the
 * scheme becomes http, the port that of the setting, and every host name resolves to the setting's
 * host. Without the property the app calls its URLs as written.
 */
public final class HttpClientProvider {

    public static final String SERVER_SETTING = "wnl.server";

    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            ServerSetting setting = new ServerSetting();
            client = new OkHttpClient.Builder()
                    .addInterceptor(setting)
                    .dns(setting)
                    .build();
        }
        return client;
    }

    /** A builder on the shared client, with its connection pool and the server setting. */
    public static OkHttpClient.Builder getHttpClientBuilder() {
        return getHttpClient().newBuilder();
    }

    /** Reads the setting on each request, so it can be set or cleared while the app runs. */
    private static final class ServerSetting implements Interceptor, Dns {

        private static String server() {
            String server = System.getProperty(SERVER_SETTING);
            return server == null || server.trim().isEmpty() ? null : server.trim();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = server();
            if (server != null) {
                int port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
                HttpUrl url = request.url().newBuilder().scheme("http").port(port).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            String server = server();
            if (server == null) {
                return Dns.SYSTEM.lookup(hostname);
            }
            return Dns.SYSTEM.lookup(server.substring(0, server.lastIndexOf(':')));
        }
    }
}
