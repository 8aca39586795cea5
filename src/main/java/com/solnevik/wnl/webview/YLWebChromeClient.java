/*
 * Forwards title and progress callbacks to the controller's fragment, but only for the WebView on
 * top of the controller's stack. Pages lower in the stack therefore never overwrite what the host
 * shows.
 */
package com.solnevik.wnl.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the shown page's title and load progress to the fragment.
 */
class YLWebChromeClient extends WebChromeClient {
    final YLWebViewController controller;

    YLWebChromeClient(YLWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (view == controller.topWebView) {
            controller.fragment.onTitleLoaded(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (view == controller.topWebView) {
            controller.fragment.onProgressChanged(newProgress);
        }
    }
}
