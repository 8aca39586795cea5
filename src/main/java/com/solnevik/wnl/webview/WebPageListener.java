package com.solnevik.wnl.webview;

/**
 * The activity that hosts a YLWebFragment: the page's title, load progress and history, besides
 * the commands the page sends.
 */
public interface WebPageListener extends WebCommandListener {

    void onWebTitleRecieved(String title);

    void onLoadProgressChanged(int newProgress);

    /**
     * At the start and at the end of each page load: canBack, whether Back has somewhere to go;
     * canForward, whether the page has finished loading (false at its start), which the weather
     * page waits for before it hands the page its data.
     */
    void onHistoryChanged(boolean canBack, boolean canForward);
}
