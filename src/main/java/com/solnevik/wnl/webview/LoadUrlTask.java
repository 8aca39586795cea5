/*
 * Loads a stored URL or javascript: string into whichever WebView is the controller's top one at
 * the moment the task runs, not when it was created.
 */
package com.solnevik.wnl.webview;

class LoadUrlTask implements Runnable {
    final YLWebViewController controller;
    final String script;

    LoadUrlTask(YLWebViewController controller, String script) {
        this.controller = controller;
        this.script = script;
    }

    @Override
    public void run() {
        controller.topWebView.loadUrl(script);
    }
}
