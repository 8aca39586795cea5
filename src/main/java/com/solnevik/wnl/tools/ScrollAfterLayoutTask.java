/*
 * Runs on the UI thread after HLExplain has bound its data. It makes sure the content is taller
 * than the scroll view, padding it when needed, then scrolls to the chosen section and installs
 * the scroll listener.
 */
package com.solnevik.wnl.tools;

class ScrollAfterLayoutTask implements Runnable {
    final com.solnevik.wnl.tools.HLExplainLoadContinuation parent;

    ScrollAfterLayoutTask(com.solnevik.wnl.tools.HLExplainLoadContinuation hLExplainLoadContinuation) {
        this.parent = hLExplainLoadContinuation;
    }

    public void run() {
        int height = parent.explain.mLayout_28Star.getHeight() - parent.explain.mScrollview.getHeight();
        // Example: content 800 px in a 1000 px viewport gives -200, so the bottom margin becomes
        // 210 and the retry task scrolls after the new layout.
        if (height < 10) {
            android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (android.view.ViewGroup.MarginLayoutParams) parent.explain.mLayout_28Star.getLayoutParams();
            marginLayoutParams.bottomMargin = Math.abs(height) + 10;
            parent.explain.mLayout_28Star.setLayoutParams(marginLayoutParams);
            parent.explain.mScrollview.post(new com.solnevik.wnl.tools.ScrollRetryTask(this));
        } else {
            parent.explain.mScrollview.scrollTo(0, parent.explain.getSectionOffset(parent.index));
            parent.explain.setupScrollListener();
        }
    }
}
