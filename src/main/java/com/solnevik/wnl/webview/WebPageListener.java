package com.solnevik.wnl.webview;

/**
 * The activity that hosts a YLWebFragment: the page's title, load progress and history, besides
 * the commands the page sends.
 */
public interface WebPageListener extends WebCommandListener {

    void onWebTitleRecieved(String title);

    void onLoadProgressChanged(int newProgress);

    void onHistoryChanged(boolean canBack, boolean canForward);
}
