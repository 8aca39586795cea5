/*
 * Sends the WebView's size to the page by calling onAppWindowSize with its width and height, each
 * divided by AppContext.density, then logs the script. For example, a width of 1080 pixels at
 * density 3 is sent as 360. A null view sends nothing.
 */
package com.solnevik.wnl.webview;

import android.webkit.WebView;

import com.solnevik.common.AppContext;
import com.solnevik.core.util.Logger;

class WindowSizeNotifier implements Runnable {
    final YLWebViewController controller;
    final WebView webView;

    WindowSizeNotifier(YLWebViewController controller, WebView webView) {
        this.controller = controller;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (webView != null) {
            String script = String.format("javascript:onAppWindowSize(%s,%s)",
                    webView.getWidth() / AppContext.density,
                    webView.getHeight() / AppContext.density);
            webView.loadUrl(script);
            Logger.d("JavaScriptTag", script);

        }
    }

}
