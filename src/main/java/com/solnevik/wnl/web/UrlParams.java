package com.solnevik.wnl.web;

/**
 * The parameters of a URL a page hands the app: its query, as one string (empty without one).
 */
public class UrlParams {
    private final String params;

    public UrlParams(String url) {
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            params = "";
        } else {
            int end = url.indexOf('#', start);
            params = url.substring(start + 1, end < 0 ? url.length() : end);
        }
    }

    public String getParamsAsString() {
        return params;
    }
}
