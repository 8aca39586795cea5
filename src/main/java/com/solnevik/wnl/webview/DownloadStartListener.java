/*
 * Hands each download that the WebView starts to DownloadManager, which creates a task for the
 * URL, uses the content-disposition string as its title, sets the MIME type, turns on a
 * notification and starts the task.
 */
package com.solnevik.wnl.webview;

import android.webkit.DownloadListener;

import com.solnevik.common.download.DownloadManager;

class DownloadStartListener implements DownloadListener {

    final YLWebViewController controller;

    DownloadStartListener(YLWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        DownloadManager.getImpl().create(url)
                .setTitle(contentDisposition).setMimeType(mimetype).setNotification(true).start();
    }


}
