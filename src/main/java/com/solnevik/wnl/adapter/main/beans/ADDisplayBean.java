/*
 * Card that shows one ad view in the main list, keyed by a tag that tells ad slots apart. A view
 * handed to preload is kept and placed into the holder's container when the holder is first built.
 * Later views passed to the holder replace the container's contents. The bean builds its holder
 * once and returns that same holder afterwards, so it owns a single item view.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;

import com.solnevik.core.util.Logger;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;

/**
 * 主页广告Bean
 */
public class ADDisplayBean extends BaseDisplayBean {

    public Object tag;//用以区分广告位置

    public Integer index = 0; //当前广告位置下标

    private AdViewHolder holder = null;

    private View preloadedView;

    public ADDisplayBean() {
        super(R.layout.wnl_holder_ad);
    }

    public ADDisplayBean setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ADDisplayBean setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equal only to another ADDisplayBean whose non-null tag equals this one's, so two beans
        // with null tags are never equal.
        if (obj instanceof ADDisplayBean
                && ((ADDisplayBean) obj).tag == null
                ) {
            return false;
        }
        if ((obj instanceof ADDisplayBean) && ((ADDisplayBean) obj).tag.equals(tag)) {
            return true;
        }
        return false;
    }

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        return buildAdHolder(parent);
    }

    public synchronized BaseDisplayBean preload(ViewGroup parent, View data) {
        // Remembered so buildAdHolder can attach it, but only if the holder has not been built
        // yet.
        preloadedView = data;
        return super.preload(parent, data);
    }

    @Override
    public BaseDisplayBean preload(ViewGroup parent, Object data) {
        return preload(parent, (View) data);
    }

    protected AdViewHolder buildAdHolder(ViewGroup parent) {
        if (holder == null) {
            holder = new AdViewHolder(getView(parent, layoutId));
            //如果预加载的View，则填充
            if (preloadedView != null && preloadedView.getParent() == null) {
                holder.container.addView(preloadedView);
            }
        }
        return holder;
    }

    public class AdViewHolder extends BaseRecyclerViewHolder<View> {


        private ViewGroup container = null;


        public AdViewHolder(View itemView) {
            super(itemView);
            Logger.d("ADHolder", "new method");
            // The container is found by the view tag "container", not by id, so the layout must
            // set that tag.
            container = (ViewGroup) itemView.findViewWithTag("container");
        }

        @Override
        public void setData(View data) {
            // Skipped when the view already sits in this container, so rebinding the same ad
            // doesn't detach and re-add it.
            if (data != null && data.getParent() != container) {
                container.removeAllViews();
                container.addView(data);
            }
        }

        public AdRequest getRequest() {
            // The bean's tag must be an AdRequest or null here, or the cast fails.
            return (AdRequest) ADDisplayBean.this.tag;
        }
    }
}
