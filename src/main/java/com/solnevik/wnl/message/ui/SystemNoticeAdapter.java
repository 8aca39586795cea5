/*
 * Keeps the notice rows and their selection, which is each notice's pinned flag. A row tap in edit
 * mode, clickAll or clearAllSelect changes it, and every change redraws the list and tells the
 * listener whether all are now selected. Each row's ViewHolder also plays the flip between the
 * logo side and the check side when edit mode turns on or off.
 */
package com.solnevik.wnl.message.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.common.BaikeRequest;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.anim.FlipAnimation;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.db.SystemNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the system notices. A tap opens the notice's page; in edit mode it selects the notice
 * instead (its pinned flag), and the listener hears of each change of the selection.
 */
public class SystemNoticeAdapter extends BaseAdapter {

    public interface AdapterListener {
        void onSelectChanged(boolean allSelected);
    }

    private final Activity activity;
    /**
     * Called on every selection change without a null check, so it must not be null.
     */
    private final AdapterListener listener;
    private final List<SystemNotice> tables = new ArrayList<>();
    private boolean editMode;

    public SystemNoticeAdapter(Activity activity, AdapterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Appends; a null list is ignored.
     */
    public void addTableList(List<SystemNotice> list) {
        if (list != null) {
            tables.addAll(list);
            notifyDataSetChanged();
        }
    }

    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * Redraws the rows in the new mode; a row whose flip is still running keeps its side until the
     * flip's own swap.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void clearAllSelect() {
        select(false);
    }

    /** Selects all, or none when all are selected. */
    public void clickAll() {
        // With 3 notices of which 2 are selected, all 3 become selected; with all 3 selected, none
        // stay selected. An empty list is never all selected, so it asks to select, which sets
        // nothing but still reports.
        select(!isAllSelected());
    }

    private void select(boolean selected) {
        for (SystemNotice notice : tables) {
            notice.pinned = selected;
        }
        selectChanged();
    }

    private boolean isAllSelected() {
        for (SystemNotice notice : tables) {
            if (!notice.pinned) {
                return false;
            }
        }
        return !tables.isEmpty();
    }

    private void selectChanged() {
        notifyDataSetChanged();
        listener.onSelectChanged(isAllSelected());
    }

    public List<SystemNotice> getSelectedTables() {
        List<SystemNotice> selected = new ArrayList<>();
        for (SystemNotice notice : tables) {
            if (notice.pinned) {
                selected.add(notice);
            }
        }
        return selected;
    }

    /**
     * Removes by equals and redraws; the flags of the notices left are untouched.
     */
    public void removeTables(List<SystemNotice> list) {
        tables.removeAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range throws IndexOutOfBoundsException.
        return tables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view gets its holder once, both as tag and as click listener; a recycled view
        // reuses both, and bind points the holder at the new notice.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.message_item_system_notice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(tables.get(position), editMode);
        return convertView;
    }

    /**
     * One row: in edit mode its icon turns over to show the check mark; the side is swapped half
     * way through the turn.
     */
    public class ViewHolder implements View.OnClickListener, Runnable {
        final View imageLayer;
        final View logoLayer;
        final ImageView check;
        final TextView title;
        final TextView date;
        SystemNotice notice;
        boolean showCheck;
        /**
         * True from the start of a flip until run() swaps the sides.
         */
        boolean animating;

        ViewHolder(View row) {
            imageLayer = row.findViewById(R.id.msgImageLayer);
            logoLayer = row.findViewById(R.id.msg_logo_layer);
            check = (ImageView) row.findViewById(R.id.msg_check);
            title = (TextView) row.findViewById(R.id.msg_title);
            date = (TextView) row.findViewById(R.id.msg_date);
        }

        void bind(SystemNotice notice, boolean editMode) {
            this.notice = notice;
            title.setText(notice.title);
            date.setText(DateUtils2.formate(DateUtils2.newDate(notice.time), "yyyy-MM-dd"));
            check.setImageResource(notice.pinned ? R.drawable.xxzx_select_yes_icon : R.drawable.message_center);
            check.setBackgroundResource(notice.pinned ? R.drawable.message_check_on : R.drawable.xxzx_select_yes_box);
            // During a flip the pending run() decides the side, so a redraw does not jump it
            // early; otherwise the side follows edit mode at once.
            if (!animating) {
                showCheck = editMode;
                run();
            }
        }

        /**
         * Turns the icon over to the given mode after delay ms, unless it already shows that side.
         * Any pending swap and running turn are cancelled first, so two flips never overlap. The
         * swap is posted at delay + 200, half of the 400 ms turn: with delay 50, the turn runs
         * from 50 to 450 ms and the sides change at 250.
         */
        public void playAnimation(boolean editMode, int delay) {
            if (editMode == showCheck) {
                return;
            }
            showCheck = editMode;
            imageLayer.removeCallbacks(this);
            imageLayer.clearAnimation();
            FlipAnimation animation = new FlipAnimation(editMode ? 0 : 180, editMode ? 180 : 0);
            animation.setStartOffset(delay);
            animation.setDuration(400);
            animating = true;
            imageLayer.postDelayed(this, delay + 200);
            imageLayer.startAnimation(animation);
        }

        /** Shows the side the row is turned to. */
        @Override
        public void run() {
            logoLayer.setVisibility(showCheck ? View.INVISIBLE : View.VISIBLE);
            check.setVisibility(showCheck ? View.VISIBLE : View.INVISIBLE);
            animating = false;
        }

        @Override
        public void onClick(View v) {
            // editMode is the adapter's field, read at tap time. In edit mode the tap toggles the
            // selection; otherwise it opens the notice's page when it has one.
            if (editMode) {
                notice.pinned = !notice.pinned;
                selectChanged();
            } else if (!TextUtils.isEmpty(notice.url)) {
                BaikeRequest.createDefault(activity, notice.url).withFixTitle(notice.title).open();
            }
        }
    }
}
