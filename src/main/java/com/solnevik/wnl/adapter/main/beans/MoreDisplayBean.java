/*
 * Footer card that shows either a has-more view or a no-more view. The choice is stored in
 * moreState on the bean, so a holder that is bound again later restores the view last chosen.
 * noMore and showMore switch the current holder's views and update that state.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.AutoBindViewHolder;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;

public class MoreDisplayBean extends CardDisplayBean {

    /**
     * 1 shows the has-more view and 0 the no-more view; the value starts at 1.
     */
    int moreState = 1;

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        // A new holder is created on every call, unlike the cached holders of LunarDisplayBean and
        // MonthDisplayBean.
        return createAddMoreHolder(parent);
    }

    public MoreDisplayBean() {
        super(R.layout.wnl_holder_main_more);
    }

    protected AddMoreViewHolder createAddMoreHolder(ViewGroup parent) {
        return new AddMoreViewHolder(this.getView(parent, layoutId));
    }

    /**
     * 没有更多的内容，切换视图
     */
    public void noMore() {
        ((AddMoreViewHolder) currentHolder).noMore();
        moreState = 0;
    }

    public void showMore() {
        ((AddMoreViewHolder) currentHolder).showMore();
        moreState = 1;
    }

    public class AddMoreViewHolder extends AutoBindViewHolder {
        View hasMoreView;
        View noMoreView;

        public AddMoreViewHolder(View itemView) {
            super(itemView);
            hasMoreView = itemView.findViewById(R.id.hasMore);
            noMoreView = itemView.findViewById(R.id.moMore);
        }

        @Override
        public void setData(JSONObject object) {
            super.setData(object);
            if (moreState == 1) {
                // These calls go to the holder's own methods, not the bean's. Binding therefore
                // only changes the views and leaves moreState as it is.
                showMore();
            } else {
                noMore();
            }
        }

        public void noMore() {
            hasMoreView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
        }

        public void showMore() {
            hasMoreView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
        }
    }
}
