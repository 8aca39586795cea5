package com.solnevik.wnl.usercenter.sync;

import com.solnevik.common.api.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Blocking calls of the sync on the app's HTTP layer: the body of the answer as text. An answer
 * other than 2xx is an IOException.
 */
public class HttpHelper {

    /** POST of the parameters as a form. */
    public static String post(String url, HashMap<String, String> headers, HashMap<String, String> params)
            throws IOException {
        return execute(HttpClient.postAsync(url, headers, params));
    }

    /** GET with the parameters in the query. */
    public static String load(String url, HashMap<String, String> headers, HashMap<String, String> params)
            throws IOException {
        return execute(HttpClient.getAsync(url, headers, params));
    }

    private static String execute(Call call) throws IOException {
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + call.request().url());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
