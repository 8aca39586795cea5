/*
 * Keeps two lists. all is the full set, guarded by its own lock and changed by setAlarmData,
 * addAlarmData and removeData. shown is the filtered result the list reads. Changing all leaves
 * shown as it is until getFilter().filter runs again. performFiltering reads all under the lock on
 * the Filter's worker thread, and publishResults then swaps in the new shown list and notifies.
 */
package com.solnevik.wnl.alarm.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.model.AlarmCardItem;
import com.solnevik.wnl.alarm.util.AlarmTimeUtils;
import com.solnevik.wnl.alarm.widget.AlarmItemView;
import com.solnevik.wnl.alarm.widget.TodoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's list: of all reminders and open todos, those whose name holds the text
 * typed (all of them while nothing is typed). A reminder shows as a card at its next time (its
 * own time once past), a todo as a todo row.
 */
public class AlarmSearchAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;

    /**
     * Guarded by synchronized on itself, since the filter reads it away from the main thread.
     */
    private final List<Alarm> all = new ArrayList<>();

    /**
     * Replaced whole by each filter result and never edited in place.
     */
    private List<Alarm> shown = new ArrayList<>();

    public AlarmSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAlarmData(List<Alarm> alarms) {
        // The old entries are dropped before the new ones are copied in; a null list throws at
        // addAll.
        synchronized (all) {
            all.clear();
            all.addAll(alarms);
        }
    }

    /** A new entry joins the list; a changed one replaces its old copy. */
    public void addAlarmData(Alarm alarm) {
        // The entry with the same uuid is removed first, so an edited entry is listed once.
        removeData(alarm);
        synchronized (all) {
            all.add(alarm);
        }
    }

    public void removeData(Alarm alarm) {
        synchronized (all) {
            // Walks backwards so removing index i does not skip the next entry. TextUtils.equals
            // treats two null uuids as equal, so an entry without a uuid removes all others that
            // lack one.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(all.get(i).getUUid(), alarm.getUUid())) {
                    all.remove(i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** 0 a reminder, 1 a todo. */
    @Override
    public int getItemViewType(int position) {
        return shown.get(position) instanceof Todo ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Alarm item = shown.get(position);
        if (item instanceof com.solnevik.wnl.alarm.data.Alarm) {
            com.solnevik.wnl.alarm.data.Alarm alarm = (com.solnevik.wnl.alarm.data.Alarm) item;
            AlarmItemView view = convertView instanceof AlarmItemView ? (AlarmItemView) convertView
                    : new AlarmItemView(activity);
            // The next time is counted from now; when there is none, the card shows the reminder's
            // own dateTime.
            CalendarDate next = AlarmTimeUtils.getNextTime(alarm, CalendarDate.getInstance());
            view.bindView(new AlarmCardItem(alarm, next != null ? next : new CalendarDate(alarm.dateTime)),
                    false, true);
            return view;
        }
        TodoItemView view = convertView instanceof TodoItemView ? (TodoItemView) convertView
                : new TodoItemView(activity);
        view.bindView(item, false, true);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // A null query becomes "", and the query is trimmed: "  gym " matches names
                // containing "gym", and blanks alone show everything.
                String query = text == null ? "" : text.toString().trim();
                List<Alarm> found = new ArrayList<>();
                synchronized (all) {
                    for (Alarm alarm : all) {
                        String name = alarm.getName();
                        // contains is case-sensitive, and entries with a null name appear only
                        // while the query is empty.
                        if (query.isEmpty() || (name != null && name.contains(query))) {
                            found.add(alarm);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Each run yields a new list, so swapping the reference is enough to change what
                // is shown.
                shown = (List<Alarm>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
