/*
 * After a tab change on a scrolled page, jumps to where the header's bottom meets the action bar,
 * so the tabs stay docked.
 */
package com.solnevik.wnl.constellation;

class ScrollToTop implements Runnable {
    final ConstellationActivity activity;

    ScrollToTop(ConstellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mScrollView.getScrollY() != 0) {
            activity.mScrollView.scrollTo(0, (activity.nameGroupBottom - activity.mActionBar.getHeight()));
        }
    }
}
