/*
 * Records, after layout, the name header's bottom, the action bar height and the tab group height
 * that ScrollListener and ScrollToTop use as scroll thresholds.
 */
package com.solnevik.wnl.constellation;

class MeasureRunnable implements Runnable {
    final ConstellationActivity activity;

    MeasureRunnable(ConstellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nameGroupBottom = activity.mNameGroup.getBottom();
        activity.actionBarHeight = activity.mActionBar.getHeight();
        activity.timeGroupHeight = activity.timeGroup.getHeight();
    }
}
