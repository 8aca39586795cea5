/*
 * Shows one grid of cards. setList replaces the adapter's list with the values of a card map and
 * redraws it, and each bound cell shows the card's name on the on or off background chosen by
 * isImportant. Each bind sets a SubAdapterClickListener built from the adapter and the cell's
 * position. The onItemClickListener field is stored through setOnItemClickLisenter.
 */
package com.solnevik.wnl.usercenter.sync;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One grid of the card subscriptions: the subscribed cards (isImportant) or the others, each a
 * card's JSON object ({@code id}, {@code name}); a tap hands the card and the grid's kind to the
 * listener.
 */
public class SubAdapter extends RecyclerView.Adapter<SubAdapter.Holder> {
    private final Context context;
    final boolean isImportant;
    /**
     * Holds the cards' JSONObjects only: onBindViewHolder casts each element back, so an element
     * of any other type would fail there.
     */
    final List<Object> dataList = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    public SubAdapter(Context context, boolean isImportant) {
        this.context = context;
        this.isImportant = isImportant;
    }

    public void setOnItemClickLisenter(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The cards in the map's order. */
    public void setList(LinkedHashMap<String, JSONObject> items) {
        // The list is a copy of the map's values at this call, so later changes to the map show
        // only after the next setList. A LinkedHashMap filled with a and then b shows a first.
        dataList.clear();
        dataList.addAll(items.values());
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.me_item_sub, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(((JSONObject) dataList.get(position)).getString("name"));
        holder.name.setBackgroundResource(isImportant ? R.drawable.me_sub_on : R.drawable.me_sub_off);
        // The listener keeps the position of this bind. setList redraws every cell, so each change
        // rebinds all positions.
        holder.itemView.setOnClickListener(new SubAdapterClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a cell doesn't search the view tree again.
            name = (TextView) itemView.findViewById(R.id.sub_name);
        }
    }
}
