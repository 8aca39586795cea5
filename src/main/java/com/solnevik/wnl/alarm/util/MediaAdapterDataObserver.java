/*
 * Keeps a MediaAdapter's empty view and content view in step with its item count. On a full data
 * change it shows the content when there are items and the empty view when there are none, and it
 * does nothing if no empty view is set.
 */
package com.solnevik.wnl.alarm.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MediaAdapterDataObserver extends RecyclerView.AdapterDataObserver {

    final MediaAdapter adapter;

    MediaAdapterDataObserver(MediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        if (adapter.getItemCount() > 0) {
            if (adapter.emptyView != null) {
                adapter.emptyView.setVisibility(View.GONE);
                adapter.contentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (adapter.emptyView != null) {
                adapter.emptyView.setVisibility(View.VISIBLE);
                adapter.contentView.setVisibility(View.GONE);
            }
        }
    }
}
