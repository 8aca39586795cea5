/*
 * Month card with no data of its own. It creates one month holder and reuses it. When that holder
 * is attached to a WNLFragment, it passes its month flow view and week head view to the fragment's
 * initMonthViewController. setData does nothing, so what the views show is set up from that
 * fragment call rather than from bound data.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.pages.WNLFragment;
import com.solnevik.wnl.views.WHFlowView;
import com.solnevik.wnl.views.WWeekHeadView;

public class MonthDisplayBean extends CardDisplayBean<BaseRecyclerViewHolder<Void>, Void> {
    /**
     * Cached, so preload and every later createHolder call share one view.
     */
    private MonthViewHolder monthHolder = null;

    public MonthDisplayBean() {
        super(R.layout.wnl_holder_main_month);
    }


    @Override
    public synchronized BaseDisplayBean preload(ViewGroup parent, Void obj) {
        // Creating the holder before the base preload means the view is inflated during preload.
        this.createHolder(parent);
        return super.preload(parent, obj);
    }

    @Override
    public BaseRecyclerViewHolder<Void> createHolder(ViewGroup parent) {
        if (monthHolder == null) {
            monthHolder = new MonthViewHolder(this.getView(parent, layoutId));
        }
        return monthHolder;
    }


    public class MonthViewHolder extends BaseRecyclerViewHolder<Void> {
        private WHFlowView flowView;
        private WWeekHeadView weekHeadView;

        public MonthViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews(View rootView) {
            super.bindViews(rootView);
            flowView = (WHFlowView) (findView(R.id.monthView));
            weekHeadView = (WWeekHeadView) (findView(R.id.month_head_view));
        }

        @Override
        public void attachFragment(Fragment fragment) {
            super.attachFragment(fragment);
            // Other fragment types get nothing, and the instanceof check also rejects null.
            if (null != fragment && fragment instanceof WNLFragment)
                ((WNLFragment) fragment).initMonthViewController(flowView, weekHeadView);
        }

        @Override
        public void setData(Void data) {

        }
    }
}
