package com.solnevik.common.api.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain HTTP calls on the shared client. Each returns the call unstarted: the caller executes or
 * enqueues it. Header and parameter maps may be null; a null value is sent as empty text.
 */
public final class HttpClient {

    private HttpClient() {
    }

    /** GET with the parameters added to the query. */
    public static Call getAsync(String url, HashMap<String, ?> headers, HashMap<String, ?> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), text(e.getValue()));
            }
        }
        return newCall(request(builder.build().toString(), headers).get());
    }

    /** POST of the parameters as a form. */
    public static Call postAsync(String url, HashMap<String, ?> headers, HashMap<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.add(e.getKey(), text(e.getValue()));
            }
        }
        return newCall(request(url, headers).post(form.build()));
    }

    /** PUT of the file's bytes as the body. */
    public static Call putFile(String url, HashMap<String, ?> headers, File file, String contentType) {
        return newCall(request(url, headers).put(RequestBody.create(MediaType.parse(contentType), file)));
    }

    /** GET whose body the caller reads as the file. */
    public static Call downLoadFile(String url, HashMap<String, ?> headers) {
        return newCall(request(url, headers).get());
    }

    private static Request.Builder request(String url, HashMap<String, ?> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                builder.header(e.getKey(), text(e.getValue()));
            }
        }
        return builder;
    }

    private static Call newCall(Request.Builder builder) {
        return HttpClientProvider.getHttpClient().newCall(builder.build());
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
