/*
 * Switches the empty-content view to loading: the retry group is hidden and the progress bar
 * shown. INVISIBLE keeps the layout from shifting.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

/**
 * 隐藏重试区域并显示进度条
 */
class NoContentRevealRunnable implements Runnable {

    final NoContentRetryClickListener parent;

    NoContentRevealRunnable(NoContentRetryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.holder.refreshGroup.setVisibility(View.INVISIBLE);
        parent.holder.progressBar.setVisibility(View.VISIBLE);
    }
}
