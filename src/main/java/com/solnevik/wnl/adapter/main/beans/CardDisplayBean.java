/*
 * Base for the main-page cards. To the display bean it adds a flow listener that subclasses can
 * call, an enabled flag that starts true, and a calendar holding the card's current date.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.support.annotation.LayoutRes;

import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.everynote.FlowListener;

import java.util.Calendar;

/**
 * <p/>
 * base card bean<br/>
 */
public class CardDisplayBean<VH extends BaseRecyclerViewHolder<T>, T> extends BaseDisplayBean<VH,T> {

    protected FlowListener flowCardHandle;
    public boolean enabled = true;
    /**
     * Each bean owns this calendar. updateDate copies the time into it rather than keeping the
     * caller's object, so later changes to the caller's calendar do not reach the card.
     */
    protected Calendar currentDate = Calendar.getInstance();

    public CardDisplayBean(@LayoutRes int pLayoutId) {
        super(pLayoutId);
    }

    public CardDisplayBean(@LayoutRes int pLayoutId, boolean preload) {
        super(pLayoutId, preload);
    }

    public CardDisplayBean setFlowCardHandle(FlowListener flowHandle) {
        this.flowCardHandle = flowHandle;
        return this;
    }

    public Calendar getDate() {
        return currentDate;
    }
    /**
     * 更新日期
     */
    public void updateDate(Calendar date) {
        currentDate.setTimeInMillis(date.getTimeInMillis());
    }
}
