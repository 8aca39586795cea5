package com.solnevik.wnl.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnevik.wnl.usercenter.item.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab's list under its header: the banner and the tool groups, each item making its view.
 */
public class ToolsAdapter extends BaseAdapter {
    private final List<ListItem> items = new ArrayList<>();

    /** The items bring their own context. */
    public ToolsAdapter(Context context) {
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    /** The list itself: changes to it show after notifyDataSetChanged. */
    public List<ListItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(parent);
    }
}
