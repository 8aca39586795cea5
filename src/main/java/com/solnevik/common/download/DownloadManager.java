package com.solnevik.common.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.solnevik.common.AppContext;

/**
 * Downloads a file a page offers through the system's download manager, into the app's own
 * Downloads folder on external storage (no storage permission needed).
 */
public class DownloadManager {
    private static DownloadManager impl;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getImpl() {
        if (impl == null) {
            impl = new DownloadManager();
        }
        return impl;
    }

    public Download create(String url) {
        return new Download(url);
    }

    /** One download: set what is known, then start it. */
    public static class Download {
        private final String url;
        private String title;
        private String mimeType;
        private boolean notification;

        Download(String url) {
            this.url = url;
        }

        public Download setTitle(String title) {
            this.title = title;
            return this;
        }

        public Download setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** Whether the system shows the download and its end in a notification. */
        public Download setNotification(boolean notification) {
            this.notification = notification;
            return this;
        }

        /** Hands the download to the system; returns its id there. */
        public long start() {
            Context context = AppContext.getAppContext();
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
            if (title != null) {
                request.setTitle(title);
            }
            if (mimeType != null) {
                request.setMimeType(mimeType);
            }
            request.setNotificationVisibility(notification
                    ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
            // A web page's download gives its content disposition as the title: a file name in it
            // names the file, else the URL does.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, title, mimeType));
            android.app.DownloadManager system =
                    (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return system.enqueue(request);
        }
    }
}
