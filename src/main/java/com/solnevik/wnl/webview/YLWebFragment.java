package com.solnevik.wnl.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.solnevik.core.util.Logger;

/**
 * The page area of a web screen: owns the controller and its stack of WebViews, loads the URL an
 * intent brings ("url", else the data URI the host copied to "iData"), passes the page's title,
 * progress and history to the host (a {@link WebPageListener}) and turns the URLs of the app's
 * protocol into WebCommands. An intent that comes before the view is made is loaded once it is.
 */
public class YLWebFragment extends Fragment {
    private static final String TAG = "YLWebFragment";

    private YLWebViewController controller;
    private WebCommandHandler commandHandler;
    private WebPageListener pageListener;
    private FrameLayout webContainer;
    private Intent pendingIntent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WebPageListener) {
            pageListener = (WebPageListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new YLWebViewController(getActivity(), this);
        commandHandler = new WebCommandHandler(this, controller, pageListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webContainer = new FrameLayout(inflater.getContext());
        return webContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingIntent != null) {
            Intent intent = pendingIntent;
            pendingIntent = null;
            loadIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    public void onDestroy() {
        controller.onDestory();
        super.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (webContainer == null) {
            pendingIntent = intent;
        } else {
            loadIntent(intent);
        }
    }

    private void loadIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("iData");
        }
        if (!TextUtils.isEmpty(url)) {
            controller.loadUrl(url);
        }
    }

    public YLWebViewController getWebController() {
        return controller;
    }

    /** Walks the page history, then the stack of pages; false when there is nothing to go back to. */
    public boolean goBack() {
        return controller != null && controller.goBack();
    }

    public void setMultable(boolean multable) {
        if (controller != null) {
            controller.setMultable(multable);
        }
    }

    public void attachWebView(WebView webView) {
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachWebView(WebView webView) {
        if (webContainer != null && webView != null && webView.getParent() == webContainer) {
            webContainer.removeView(webView);
        }
    }

    public void onTitleLoaded(String title) {
        if (pageListener != null && !TextUtils.isEmpty(title)) {
            pageListener.onWebTitleRecieved(title);
        }
    }

    void onProgressChanged(int newProgress) {
        if (pageListener != null) {
            pageListener.onLoadProgressChanged(newProgress);
        }
    }

    public void onPageStarted(String url) {
        notifyHistory(false);
    }

    public void onPageFinished(String url) {
        notifyHistory(true);
    }

    private void notifyHistory(boolean finished) {
        YLWebView webView = controller.getTopDisplayWebView();
        if (pageListener != null && webView != null) {
            pageListener.onHistoryChanged(controller.canGoBack(), finished);
        }
    }

    /** Turns a URL of the app's protocol into a WebCommand and hands it on; other URLs are left. */
    public void onJSCommand(String url) throws Throwable {
        if (url != null && url.startsWith(WebCommand.PROTOCOL)) {
            WebCommand cmd = new WebCommand(url);
            Logger.d(TAG, "web command %s", cmd);
            handleCommand(cmd);
        }
    }

    private void handleCommand(WebCommand cmd) throws Throwable {
        commandHandler.handleWebCmd(cmd);
    }
}
