package com.solnevik.wnl.webview;

import android.content.Context;

import com.solnevik.feedback.utils.WFBWebView;

/**
 * One page of the controller's stack: the app's WebView, which reports how long each page is read.
 */
public class YLWebView extends WFBWebView {

    public YLWebView(Context context) {
        super(context);
    }
}
