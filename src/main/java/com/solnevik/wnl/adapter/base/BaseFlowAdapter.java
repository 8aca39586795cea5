package com.solnevik.wnl.adapter.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The list of cards of a tab. Each bean makes and binds its own holder: a bean has a view type of
 * its own, so a holder only ever serves the bean that made it (beans that keep one holder hand
 * the same one back). The list tells its beans when the page is shown or hidden and its holders
 * when they come into sight; while a fling runs (setPause) cards that fly past are not counted
 * as seen.
 */
public class BaseFlowAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final Fragment fragment;
    private final List<BaseDisplayBean> items = new ArrayList<>();
    private final Map<BaseDisplayBean, Integer> viewTypes = new IdentityHashMap<>();
    private final SparseArray<BaseDisplayBean> beansByType = new SparseArray<>();
    private final Set<BaseDisplayBean> preloaded = Collections.newSetFromMap(new IdentityHashMap<BaseDisplayBean, Boolean>());
    private final List<BaseRecyclerViewHolder> shownHolders = new ArrayList<>();
    private RecyclerView recyclerView;
    private boolean visible = true;
    private boolean paused;
    private int nextType;

    public BaseFlowAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Shows these beans, in this order. It may be called from any thread; the list changes on the
     * UI thread.
     */
    public void loadData(List<? extends BaseDisplayBean> beans) {
        final List<BaseDisplayBean> copy = new ArrayList<>();
        if (beans != null) {
            copy.addAll(beans);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyData(copy);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyData(copy);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void applyData(List<BaseDisplayBean> beans) {
        items.clear();
        items.addAll(beans);
        Set<BaseDisplayBean> current = Collections.newSetFromMap(new IdentityHashMap<BaseDisplayBean, Boolean>());
        current.addAll(beans);
        preloaded.retainAll(current);
        boolean dropped = false;
        for (Iterator<Map.Entry<BaseDisplayBean, Integer>> it = viewTypes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BaseDisplayBean, Integer> entry = it.next();
            if (!current.contains(entry.getKey())) {
                beansByType.remove(entry.getValue());
                it.remove();
                dropped = true;
            }
        }
        if (dropped && recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
        if (recyclerView != null) {
            for (BaseDisplayBean bean : beans) {
                if (bean.preloadHolder && preloaded.add(bean)) {
                    bean.preload(recyclerView, bean.getData());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseDisplayBean bean = items.get(position);
        Integer type = viewTypes.get(bean);
        if (type == null) {
            type = nextType++;
            viewTypes.put(bean, type);
            beansByType.put(type, bean);
        }
        return type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = beansByType.get(viewType).createHolder(parent);
        holder.attachActivity(activity);
        holder.attachFragment(fragment);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        items.get(position).bindData(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        shownHolders.add(holder);
        if (visible && !paused) {
            holder.onVisibleChanged(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        shownHolders.remove(holder);
        holder.onVisibleChanged(false);
    }

    /**
     * The tab was shown (true) or hidden (false).
     */
    public void onVisibleChanged(boolean visible) {
        this.visible = visible;
        for (BaseDisplayBean bean : items) {
            bean.onVisibleChanged(visible);
        }
        if (!visible || !paused) {
            for (BaseRecyclerViewHolder holder : new ArrayList<>(shownHolders)) {
                holder.onVisibleChanged(visible);
            }
        }
    }

    /**
     * Pauses while the list flings; on resuming, the cards in sight are counted as seen.
     */
    public void setPause(boolean pause) {
        paused = pause;
        if (!pause && visible) {
            for (BaseRecyclerViewHolder holder : new ArrayList<>(shownHolders)) {
                holder.onVisibleChanged(true);
            }
        }
    }
}
