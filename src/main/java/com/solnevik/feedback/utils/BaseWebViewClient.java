package com.solnevik.feedback.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebViewClient base: a link is loaded in the same view, with the URL as given, so a
 * subclass can hand on a rewritten URL.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
