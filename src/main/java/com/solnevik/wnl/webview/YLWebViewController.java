/*
 * Manages a back stack of WebViews shown in a YLWebFragment. topWebView is the visible view, and
 * webViewStack holds the views beneath it. openNewWebView builds and configures a view, attaches
 * it and pushes the old top. goBack first navigates within the top view's history, then destroys
 * that view and restores the one beneath it. callJSMethod turns a function name and arguments into
 * a javascript: URL that is posted to the top view.
 */
package com.solnevik.wnl.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.url.UrlUtils;

import java.util.Stack;

/**
 * webview控制器类,处理一个web返回栈
 * 用于负责Webview生成，回退逻辑
 */
public class YLWebViewController {
    Context context = null;
    private final WebChromeClient webChromeClient;
    YLWebFragment fragment;
    private final WebViewClient webViewClient; //处理weview的url和title改变
    private Stack<YLWebView> webViewStack = new Stack<YLWebView>();  //webView回退栈
    /**
     * makeWebView stops creating views once the stack holds this many; topWebView itself is not
     * counted in the stack.
     */
    final int maxWebViewCount = 5;
    YLWebView topWebView;
    String userAgentSuffix = null;
    /**
     * Applied to each newly configured view; setMultable also changes it on the current top view.
     */
    boolean multipleWindowsEnabled;

    public YLWebViewController(Context activity, YLWebFragment fragment) {
        webViewClient = new YLWebViewClient(this);
        webChromeClient = new YLWebChromeClient(this);
        multipleWindowsEnabled = true;
        this.context = activity;
        this.fragment = fragment;
    }

    /**
     * 删除webview，并释放占用
     */
    private void removeCurrentWebView(WebView toBeReleased) {
        // The order matters: releaseCurrentWebView acts on whatever topWebView is, so the view
        // must be destroyed before topWebView is replaced. The stack must not be empty, or pop
        // throws EmptyStackException.
        fragment.detachWebView(toBeReleased);
        releaseCurrentWebView();
        topWebView = webViewStack.pop();
        resumeCurrentWebView();
    }

    /**
     * Builds a comma-separated JavaScript argument list. Null becomes null, strings are
     * single-quoted with escaping, fastjson objects and arrays become JSON text, and anything else
     * uses String.valueOf. For example, ("it's", 3, null) gives 'it\'s',3,null.
     */
    private static String joinJsArgs(Object... args) {
        if (args == null || args.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Object arg : args) {
            if (!isFirst) {
                sb.append(",");
            } else {
                isFirst = false;
            }

            if (arg == null) {
                sb.append("null");
            } else if (arg instanceof String) {
                // Backslashes are escaped first; doing it after the quote step would double the
                // backslash just added before each quote.
                sb.append("'").append(String.valueOf(arg).replace("\\", "\\\\").replace("'", "\\'")).append("'");
            } else if (arg instanceof JSONObject) {
                sb.append(((JSONObject) arg).toJSONString());
            } else if (arg instanceof JSONArray) {
                sb.append(((JSONArray) arg).toJSONString());
            } else {
                sb.append(String.valueOf(arg));
            }
        }
        return sb.toString();
    }

    public void callJSMethod(String methodName, Object... args) {
        // The method name is inserted unescaped; for example, callJSMethod("f", "a") gives
        // javascript:f('a'). Nothing is sent without a top view. post queues the load on the
        // view's UI thread.
        String url = String.format("javascript:%s(%s)", methodName, joinJsArgs(args));
        if (topWebView != null) {
            topWebView.post(new LoadUrlTask(this, url));
        }
    }


    /**
     * 加载url，没有webView时先打开一个新的webView
     */
    public void loadUrl(String url) {

        // If no view exists yet, one is opened first. The getter is then read again because
        // openNewWebView sets topWebView.
        YLWebView xwebView = getTopDisplayWebView();
        if (xwebView == null) {
            openNewWebView();
        }

        if (getTopDisplayWebView() != null) {
            getTopDisplayWebView().loadUrl(UrlUtils.parseUrl(url, null));
        }

    }

    /**
     * 获取正在显示的WebView
     *
     * @return the displayed webview, Null if there is none.
     */
    public YLWebView getTopDisplayWebView() {
        return topWebView;
    }

    /**
     * 建立webview
     */
    public YLWebView makeWebView(Context context) {
        // At the limit, no view is created and the current top view is returned instead.
        if (webViewStack.size() >= maxWebViewCount) {
            return topWebView;
        } else {
            YLWebView webView = new YLWebView(context);
            configureWebView(webView);
            return webView;
        }
    }

    private void configureWebView(YLWebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setAllowContentAccess(true);
        }
        // File URLs may load, but from API 16 on, scripts in them cannot read other files or reach
        // other origins.
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(AppContext.getCacheDir("app-cache").getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(multipleWindowsEnabled);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setSupportMultipleWindows(multipleWindowsEnabled);
        // The suffix carries the channel id, version name and version code. It is built once and
        // appended to each view's own default user agent.
        if (userAgentSuffix == null) {
            userAgentSuffix = String.format(" cal(simple;%s;%s;%s;%s;) wnlver/%s wnl %s ",
                    AppContext.getChannelId(),
                    AppContext.versionName,
                    AppContext.versionCode,
                    "none",
                    AppContext.versionCode,
                    AppContext.versionName);
        }
        webSettings.setUserAgentString(webSettings.getUserAgentString() + userAgentSuffix);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new DownloadStartListener(this));

    }

    /**
     * 恢复WebView
     */
    private void resumeCurrentWebView() {
        topWebView.resumeTimers();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            topWebView.onResume();
        }
    }

    /**
     * 释放当前topWebView暂停运行
     */
    private void releaseCurrentWebView() {
        // pauseTimers and resumeTimers affect all WebViews in the process, so the later
        // resumeCurrentWebView restarts the timers for every view.
        if (topWebView != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                topWebView.onPause();
            }
            topWebView.pauseTimers();
            topWebView.destroy();
        }
    }

    public void refresh() {
        if (topWebView != null) {
            topWebView.reload();
        }
    }

    private YLWebView openNewWebView() {

        YLWebView webView = makeWebView(context);
        if (webView != null) {
            fragment.attachWebView(webView);
            if (topWebView != null) {
                webViewStack.push(topWebView);
            }
            topWebView = webView;
        }
        return webView;
    }

    /**
     * 返回操作
     */
    public boolean goBack() {

        // Back first walks the top view's own history. Only when that history is exhausted is the
        // view dropped and the one beneath restored, with its title sent to the fragment. Returns
        // false when neither step is possible.
        if (topWebView != null && topWebView.canGoBack()) {
            topWebView.goBack();
        } else if (!webViewStack.isEmpty()) {
            removeCurrentWebView(topWebView);
            fragment.onTitleLoaded(topWebView.getTitle());
        } else {
            return false;
        }
        return true;

    }

    /**
     * 判断是否可以返回
     */
    public boolean canGoBack() {
        return !webViewStack.isEmpty() || (topWebView != null && topWebView.canGoBack());
    }

    public void onResume() {
        YLWebView webView = topWebView;
        if (webView != null) {
            webView.resumeTimers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }

        }
    }

    public void onPause() {
        YLWebView webView = topWebView;
        if (webView != null) {
            webView.pauseTimers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    public void onDestory() {
        // Destroys the stacked views first, then the top view. topWebView still refers to the
        // destroyed view afterwards.
        if (webViewStack != null && !webViewStack.isEmpty()) {
            for (YLWebView w : webViewStack) {
                if (w != null) {
                    w.stopLoading();
                    w.destroy();
                    fragment.detachWebView(w);
                }
            }
            webViewStack.clear();
        }
        if (topWebView != null) {
            fragment.detachWebView(topWebView);
            topWebView.stopLoading();
            topWebView.destroy();
        }
    }

    public void setMultable(boolean isMulti) {
        topWebView.getSettings().setSupportMultipleWindows(isMulti);
        multipleWindowsEnabled = isMulti;
    }

    public void returnWindowSizeToWeb() {
        // Requires a top view. The size is read inside the posted WindowSizeNotifier on the view's
        // thread, after work already queued there.
        WebView webview = topWebView;
        webview.post(new WindowSizeNotifier(this, webview));
    }

}
