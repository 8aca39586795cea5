/*
 * Handles a retry tap: further taps are blocked, the bean refreshes its list, and after 300 ms the
 * view switches to a loading state.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

/**
 * 重试点击：刷新列表，稍后切换为加载状态
 */
class NoContentRetryClickListener implements View.OnClickListener {
    final NoContentDisplayBean.NoContentViewHolder holder;
    final NoContentDisplayBean bean;

    NoContentRetryClickListener(NoContentDisplayBean.NoContentViewHolder holder, NoContentDisplayBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Blocked until NoContentHideRunnable makes it clickable again.
        holder.resetView.setClickable(false);
        bean.refreshList();

        // Posted on the refresh group, so it runs on that view's UI thread after 300 ms.
        holder.refreshGroup.postDelayed(new NoContentRevealRunnable(this), 300);
    }
}
