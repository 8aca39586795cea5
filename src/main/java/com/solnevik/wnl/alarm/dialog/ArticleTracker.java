package com.solnevik.wnl.alarm.dialog;

/**
 * Brings the details back to their top once the dialog has laid out (the media list may have
 * scrolled it down when it took the focus).
 */
class ArticleTracker implements Runnable {

    final AlarmDetailsDialog dialog;

    ArticleTracker(AlarmDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.mScrollView != null) {
            dialog.mScrollView.scrollTo(0, 0);
        }
    }
}
