package com.solnevik.wnl.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One card of a card list (the home and almanac tabs): its layout, its data and the holder that
 * shows it. The list asks the bean for a holder (createHolder) and to bind its data into it
 * (bindData). A bean that loads its own data (loadSelfData) hands the result in with setSelfData,
 * from whatever thread the load finished on.
 */
public class BaseDisplayBean<VH extends BaseRecyclerViewHolder<T>, T> {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The card's layout.
     */
    protected int layoutId;

    /**
     * The holder is built as soon as the bean is loaded into the list (BaseFlowAdapter calls
     * preload), not only when the card scrolls into view.
     */
    final boolean preloadHolder;

    /**
     * The holder the data was last bound to; null until the list has bound the card.
     */
    public VH currentHolder;

    protected T data;

    public BaseDisplayBean(@LayoutRes int layoutId) {
        this(layoutId, false);
    }

    public BaseDisplayBean(@LayoutRes int layoutId, boolean preload) {
        this.layoutId = layoutId;
        this.preloadHolder = preload;
    }

    public T getData() {
        return data;
    }

    /**
     * Keeps the data for the next bind; returns the bean for chained calls.
     */
    public BaseDisplayBean setData(T data) {
        this.data = data;
        return this;
    }

    /**
     * Gets the card ready before it is shown: the base keeps the data; beans that build their
     * holder ahead do that here. Runs on the UI thread (it may inflate views).
     */
    public BaseDisplayBean preload(ViewGroup parent, T data) {
        return setData(data);
    }

    /**
     * A plain holder on the card's layout; beans with their own views return their own holder.
     */
    @SuppressWarnings("unchecked")
    protected VH createHolder(ViewGroup parent) {
        return (VH) new BaseRecyclerViewHolder<T>(getView(parent, layoutId));
    }

    /**
     * The given layout inflated for the parent, not attached to it.
     */
    protected View getView(ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Shows the bean's data in the holder, which becomes the current holder.
     */
    public void bindData(VH holder) {
        currentHolder = holder;
        holder.bean = this;
        holder.bound = true;
        holder.setData(data);
    }

    /**
     * Loads the card's own data; the result comes back through setSelfData. The base has none.
     */
    public void loadSelfData() {
    }

    /**
     * Takes data the bean loaded itself and shows it in the current holder. It may be called from
     * any thread: the data is taken and bound on the UI thread.
     */
    public void setSelfData(final T data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applySelfData(data);
        } else {
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    applySelfData(data);
                }
            });
        }
    }

    private void applySelfData(T data) {
        this.data = data;
        if (currentHolder != null) {
            bindData(currentHolder);
        }
    }

    /**
     * The list's page was shown (true) or hidden (false).
     */
    public void onVisibleChanged(boolean visible) {
    }

    /**
     * The network came back; beans whose load failed load again.
     */
    public void onNetworkConnected() {
    }
}
