package com.solnevik.wnl.alarm.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.model.AlarmCardItem;
import com.solnevik.wnl.alarm.model.AlarmGroup;
import com.solnevik.wnl.alarm.model.FestivalGroup;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.alarm.widget.AlarmGroupView;
import com.solnevik.wnl.alarm.widget.AlarmItemView;
import com.solnevik.wnl.alarm.widget.GroupFestivalView;
import com.solnevik.wnl.alarm.widget.TodoItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The agenda tab's list: one group per AlarmGroup type, always all six in type order (todos,
 * today, tomorrow, the rest of the week, later, festivals), so the tab can expand them once when
 * it sets the adapter. A group without entries shows no header. The festival group has one child,
 * the festival lists of this year.
 */
public class AlarmListAdapter extends BaseExpandableListAdapter {

    /**
     * The length of TITLES sets both the group count and the size of groups, and each index is a
     * group type.
     */
    static final String[] TITLES = {"待办", "今天", "明天", "七天内", "以后", "节日"};

    static final int FESTIVAL = 5;

    private final Context context;

    /**
     * The constructor fills every slot, so lookups by position find a group and not null.
     */
    private final AlarmGroup[] groups = new AlarmGroup[TITLES.length];

    /** Set when the festival group was replaced; its view is then built anew. */
    public boolean festivalGroupChanged;

    /**
     * The festival child is cached in this field rather than recycled through convertView.
     */
    private GroupFestivalView festivalView;

    public AlarmListAdapter(Context context) {
        this.context = context;
        // Slots 0 to 4 get empty groups before the festival slot is set, so no slot stays null.
        removeAlarmGroupData();
        setFestivalGroup(new AlarmGroup(FESTIVAL).setFestvialGroup(AlarmHelper.getFestivalGroups()));
    }

    /** Puts the entries of each group into the group of its type, in time order. */
    public void addAlarmGroups(List<AlarmGroup> list) {
        if (list == null) {
            return;
        }
        for (AlarmGroup group : list) {
            // Festivals reach the list only through setFestivalGroup, so festival-type groups in
            // the input are skipped.
            if (group == null || group.type >= FESTIVAL) {
                continue;
            }
            // Entries are appended, not replaced: adding the same group twice lists its entries
            // twice, so call removeAlarmGroupData before reloading.
            AlarmGroup own = groups[group.type];
            own.todos.addAll(group.todos);
            own.alarms.addAll(group.alarms);
            // Both lists of the target group are sorted again after each merge.
            NotSyncTodoRepository.sort(own.todos);
            Collections.sort(own.alarms, new Comparator<AlarmCardItem>() {
                @Override
                public int compare(AlarmCardItem l, AlarmCardItem r) {
                    // Earliest notify time first, for example a 09:00 card before a 14:30 one.
                    return Long.compare(l.getNotifyCalendar().getTimeInMillis(),
                            r.getNotifyCalendar().getTimeInMillis());
                }
            });
        }
    }

    /** Empties the groups of todos and reminders; the festivals stay. */
    public void removeAlarmGroupData() {
        // Fresh groups replace the old ones, so a group already returned by getGroup keeps its old
        // entries.
        for (int type = 0; type < FESTIVAL; type++) {
            groups[type] = new AlarmGroup(type);
        }
    }

    /** Takes every card and todo of this entry out of the list. */
    public void removeAlarm(Alarm alarm) {
        String uuid = alarm.getUUid();
        if (uuid == null) {
            return;
        }
        for (int type = 0; type < FESTIVAL; type++) {
            // Removal goes through the iterator so the list can shrink during the loop, and every
            // match in every group goes, not just the first.
            for (Iterator<? extends Alarm> it = groups[type].todos.iterator(); it.hasNext(); ) {
                if (uuid != null && uuid.equals(it.next().getUUid())) {
                    it.remove();
                }
            }
            for (Iterator<AlarmCardItem> it = groups[type].alarms.iterator(); it.hasNext(); ) {
                if (uuid != null && uuid.equals(it.next().alarm.getUUid())) {
                    it.remove();
                }
            }
        }
    }

    /** Whether any todo or reminder is listed. */
    public boolean isExistAlarmData() {
        // Only slots 0 to 4 are checked, so a list holding only festivals gives false.
        for (int type = 0; type < FESTIVAL; type++) {
            if (getChildrenCount(type) > 0) {
                return true;
            }
        }
        return false;
    }

    public void clearFestivalGroupData() {
        // An empty list rather than null keeps getChildrenCount at 0, which hides the festival
        // header.
        groups[FESTIVAL] = new AlarmGroup(FESTIVAL).setFestvialGroup(new ArrayList<FestivalGroup>());
    }

    public void setFestivalGroup(AlarmGroup group) {
        groups[FESTIVAL] = group;
    }

    @Override
    public int getGroupCount() {
        // Always six: empty groups stay in place so positions keep matching types.
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AlarmGroup group = groups[groupPosition];
        if (groupPosition == FESTIVAL) {
            // The whole festival list counts as one child; a null or empty list gives 0, which
            // hides the header.
            return group.festivalGroups == null || group.festivalGroups.isEmpty() ? 0 : 1;
        }
        return groupPosition == 0 ? group.todos.size() : group.alarms.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AlarmGroup group = groups[groupPosition];
        if (groupPosition == FESTIVAL) {
            // Returns the whole festival list whatever childPosition is.
            return group.festivalGroups;
        }
        return groupPosition == 0 ? group.todos.get(childPosition) : group.alarms.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions and shift when entries move, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AlarmGroupView view = convertView instanceof AlarmGroupView ? (AlarmGroupView) convertView
                : new AlarmGroupView(context);
        view.setText(TITLES[groupPosition]);
        // An empty group keeps its slot but hides its header.
        if (getChildrenCount(groupPosition) > 0) {
            view.show();
        } else {
            view.hide();
        }
        return view;
    }

    @Override
    public int getChildTypeCount() {
        // Three view types, matching the values getChildType returns.
        return 3;
    }

    /** 0 a todo, 1 a reminder, 2 the festivals. */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // For example, group 3 gives type 1 and group 5 gives type 2.
        return groupPosition == 0 ? 0 : groupPosition == FESTIVAL ? 2 : 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (groupPosition == FESTIVAL) {
            // The festival view is built once and rebuilt only when festivalGroupChanged is set;
            // the flag is cleared right after the rebuild.
            if (festivalView == null || festivalGroupChanged) {
                festivalView = new GroupFestivalView(context);
                festivalView.bindUI(groups[FESTIVAL].festivalGroups);
                festivalGroupChanged = false;
            }
            return festivalView;
        }
        if (groupPosition == 0) {
            TodoItemView view = convertView instanceof TodoItemView ? (TodoItemView) convertView
                    : new TodoItemView(context);
            view.bindView(groups[0].todos.get(childPosition), false, childPosition == 0);
            return view;
        }
        AlarmItemView view = convertView instanceof AlarmItemView ? (AlarmItemView) convertView
                : new AlarmItemView(context);
        // Today's and tomorrow's cards need no date; further on, the date heads each new day.
        List<AlarmCardItem> cards = groups[groupPosition].alarms;
        AlarmCardItem card = cards.get(childPosition);
        // For example, cards in group 3 at Wed 09:00, Wed 18:00 and Thu 08:00: the first shows its
        // date as position 0, the second does not (0 days apart), and the third does.
        boolean showDate = groupPosition > 2 && (childPosition == 0
                || cards.get(childPosition - 1).getNotifyCalendar().getIntervalDays(card.getNotifyCalendar()) != 0);
        view.bindView(card, false, showDate);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, the festival child included.
        return true;
    }
}
