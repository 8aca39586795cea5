/*
 * Second pass queued by ScrollAfterLayoutTask after it enlarged the bottom margin. It scrolls to
 * the section at the continuation's index and installs the scroll listener, without measuring
 * again.
 */
package com.solnevik.wnl.tools;

class ScrollRetryTask implements Runnable {
    final com.solnevik.wnl.tools.ScrollAfterLayoutTask parent;

    ScrollRetryTask(com.solnevik.wnl.tools.ScrollAfterLayoutTask scrollAfterLayoutTask) {
        this.parent = scrollAfterLayoutTask;
    }

    public void run() {
        parent.parent.explain.mScrollview.scrollTo(0, parent.parent.explain.getSectionOffset(parent.parent.index));
        parent.parent.explain.setupScrollListener();
    }
}
