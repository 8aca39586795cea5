/*
 * A WebView that turns on JavaScript in every constructor. It reports its current URL to
 * ArticleTracker as a begin event in onResume and as an end event in onPause. The host must
 * forward its own lifecycle calls to these methods, because WebView does not call them itself.
 */
package com.solnevik.feedback.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WFBWebView extends WebView {
    public WFBWebView(Context context) {
        super(context);
        enableJavaScript();
    }

    public WFBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableJavaScript();
    }

    public WFBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableJavaScript();
    }

    /**
     * The TargetApi annotations only silence lint, so callers must check the API level before
     * using these constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WFBWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        enableJavaScript();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WFBWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        enableJavaScript();
    }

    private void enableJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUrl is null until a page has loaded, so the tracker can receive null here.
        ArticleTracker.onArticleBegin(getUrl());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The URL is read again at pause time, so if the user navigated after onResume, the begin
        // and end events carry different URLs.
        ArticleTracker.onArticleEnd(getUrl());
    }
}
