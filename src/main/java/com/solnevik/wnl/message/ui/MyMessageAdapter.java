/*
 * Holds the message lists it is handed and builds from them the flat list the rows read. build()
 * copies each part, sorts it by the chosen order, and puts the live part before the history, then
 * redraws. clearData, the add methods, removeMessage and setEditMode change state without
 * redrawing, so a build() or notifyDataSetChanged has to follow them. Selection lives on the
 * messages themselves, in their flagged field, so it survives a rebuild of the list.
 */
package com.solnevik.wnl.message.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnevik.wnl.message.db.MyMessage;
import com.solnevik.wnl.message.widget.MyMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of my messages: the live messages, then the history (expired ones), each a
 * MyMessageView. The lists given with addTables/addHistorys are shown after build(). An item's id
 * is its index, which the fragment hands back to getItem. In edit mode a message's flag is its
 * selection.
 */
public class MyMessageAdapter extends BaseAdapter {

    /** How build() orders the messages: SHOW_NEW puts the newest first in each part. */
    public enum ShowModel {
        SHOW_NEW
    }

    /** Told when the selection changes here (select all or none). */
    public interface OperateListener {
        void onSelectChanged();
    }

    private final Context context;
    /**
     * The lists as given keep their own order; only items is sorted.
     */
    private final List<MyMessage> tables = new ArrayList<>();
    private final List<MyMessage> historys = new ArrayList<>();
    private final List<MyMessage> items = new ArrayList<>();
    private ShowModel showModel = ShowModel.SHOW_NEW;
    private OperateListener operateListener;
    private boolean editMode;

    public MyMessageAdapter(Context context) {
        this.context = context;
    }

    public void setOperateListener(OperateListener listener) {
        operateListener = listener;
    }

    public void setShowModel(ShowModel model) {
        showModel = model;
    }

    public void clearData() {
        tables.clear();
        historys.clear();
        items.clear();
    }

    /**
     * Adds to the live part, but the rows change only at the next build(); a null list throws.
     */
    public void addTables(List<MyMessage> messages) {
        tables.addAll(messages);
    }

    public void addHistorys(List<MyMessage> messages) {
        historys.addAll(messages);
    }

    public void build() {
        items.clear();
        items.addAll(ordered(tables));
        items.addAll(ordered(historys));
        notifyDataSetChanged();
    }

    /**
     * Sorts a copy, so the lists as given keep their order. A newer createTime comes first; the
     * long difference is reduced to its sign rather than cast to int, where its high bits could be
     * cut off. Equal times fall back to the higher id first. With a at 1000 and b at 2000 the
     * result is 1, so b goes first; with both at 1000 and ids 5 and 7 the result is 2, so 7 goes
     * first.
     */
    private List<MyMessage> ordered(List<MyMessage> messages) {
        List<MyMessage> list = new ArrayList<>(messages);
        if (showModel == ShowModel.SHOW_NEW) {
            Collections.sort(list, new Comparator<MyMessage>() {
                @Override
                public int compare(MyMessage a, MyMessage b) {
                    long later = b.createTime - a.createTime;
                    return later != 0 ? (later > 0 ? 1 : -1) : b.id - a.id;
                }
            });
        }
        return list;
    }

    public boolean existMessage() {
        return !items.isEmpty();
    }

    public boolean isInEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Sets every listed message's flag and tells the listener; it does not call
     * notifyDataSetChanged itself.
     */
    public void selectedAll(boolean selected) {
        for (MyMessage message : items) {
            message.flagged = selected;
        }
        if (operateListener != null) {
            operateListener.onSelectChanged();
        }
    }

    /** True when there are messages and each is selected. */
    public boolean isAllSelected() {
        for (MyMessage message : items) {
            if (!message.flagged) {
                return false;
            }
        }
        return !items.isEmpty();
    }

    public List<MyMessage> getSelected() {
        List<MyMessage> selected = new ArrayList<>();
        for (MyMessage message : items) {
            if (message.flagged) {
                selected.add(message);
            }
        }
        return selected;
    }

    /**
     * Drops the message from each list it is in, matched by equals, so a later build() does not
     * bring it back.
     */
    public void removeMessage(MyMessage message) {
        items.remove(message);
        tables.remove(message);
        historys.remove(message);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyMessageView view = convertView instanceof MyMessageView ? (MyMessageView) convertView
                : new MyMessageView(context);
        // A recycled row is reused only when it is a MyMessageView; the second argument marks the
        // last row, e.g. position 2 of 3.
        view.refreshUI(items.get(position), position == items.size() - 1, editMode);
        return view;
    }
}
