/*
 * Routes navigations and page events for the controller's WebViews. For the top view, protocol
 * URLs go to the fragment as JS commands, other non-http URLs go to the system as a VIEW intent,
 * and calendar.example URLs are rewritten through UrlUtils.parseUrl. All remaining URLs, including
 * every URL from views other than the top one, report the current title and defer to
 * BaseWebViewClient. Page start and finish on the top view are forwarded to the fragment, which
 * also receives the title on finish.
 */
package com.solnevik.wnl.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.solnevik.common.url.UrlUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.feedback.utils.BaseWebViewClient;

class YLWebViewClient extends BaseWebViewClient {
    final YLWebViewController controller;

    YLWebViewClient(YLWebViewController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean b = true;
        // The order of the checks matters: protocol URLs also fail the http test, so they must be
        // caught first.
        if (webview == controller.topWebView && url.startsWith("protocol")) {
            try {
                controller.fragment.onJSCommand(url);
            } catch (Throwable e) {
                Logger.e("YLWebViewController", "handle web protocol has error", e);
            }
            return b;
        } else if (webview == controller.topWebView && !url.startsWith("http")) {
            // 非http链接交给系统打开，没有可处理的应用时忽略
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                controller.context.startActivity(intent);
            } catch (Throwable e) {
            }
            return b;
        } else if (webview == controller.topWebView && url.indexOf("calendar.example") >= 0) {
            return super.shouldOverrideUrlLoading(webview, UrlUtils.parseUrl(url, null));
        }

        controller.fragment.onTitleLoaded(webview.getTitle());
        return super.shouldOverrideUrlLoading(webview, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view == controller.topWebView) {
            controller.fragment.onPageStarted(url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view == controller.topWebView) {
            controller.fragment.onPageFinished(url);
            controller.fragment.onTitleLoaded(view.getTitle());
        }
    }

}
