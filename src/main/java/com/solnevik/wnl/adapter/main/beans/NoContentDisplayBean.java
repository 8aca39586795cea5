/*
 * Empty-state card. Its holder shows a refresh group with the progress bar hidden, plus a reset
 * view that retries through NoContentRetryClickListener. Each bind posts NoContentHideRunnable to
 * run two seconds later. refreshList asks the flow listener, if one is set, to reload the flow
 * list.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.adapter.base.InfAutoBindViewHolder;

public class NoContentDisplayBean extends JsonCard {

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        // A new holder is made on every call.
        return createNoContentHolder(parent);
    }

    public NoContentDisplayBean() {
        super(R.layout.wnl_holder_main_nothing);
    }

    protected NoContentViewHolder createNoContentHolder(ViewGroup parent) {
        return new NoContentViewHolder(getView(parent, layoutId));
    }

    /**
     * Does nothing when no flow listener has been set.
     */
    final void refreshList() {
        if (flowCardHandle != null) {
            flowCardHandle.refreshFlowList();
        }
    }

    public class NoContentViewHolder extends InfAutoBindViewHolder {
        View refreshGroup;
        View progressBar;
        View resetView;

        public NoContentViewHolder(View itemView) {
            super(itemView);
            refreshGroup = findView(R.id.refreshGroup);
            progressBar = findView(R.id.progress_bar);
            resetView = findView(R.id.reset);
            refreshGroup.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            resetView.setOnClickListener(new NoContentRetryClickListener(this, NoContentDisplayBean.this));
        }

        @Override
        public void setData(JSONObject object) {
            // The incoming data is not bound. Only the delayed runnable is scheduled, 2000 ms
            // after each call, so repeated binds schedule several runs.
            itemView.postDelayed(new NoContentHideRunnable(this), 2000L);
        }
    }
}
