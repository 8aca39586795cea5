package com.solnevik.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A PagerAdapter that works like a RecyclerView adapter: a page is a holder made by
 * onCreateViewHolder, and the holder of a page that leaves the pager is kept and bound again for
 * the next page that comes in.
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.ViewHolder> extends PagerAdapter {

    private final ArrayList<VH> recycled = new ArrayList<>();

    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull VH holder, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = recycled.isEmpty() ? onCreateViewHolder(container) : recycled.remove(recycled.size() - 1);
        onBindViewHolder(holder, position);
        container.addView(holder.view);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.view);
        recycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).view == view;
    }

    /**
     * Pages are not kept by position: notifyDataSetChanged hands every page back and binds it anew.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
