package com.solnevik.wnl.alarm.model;

import com.solnevik.wnl.alarm.data.Todo;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the agenda list. type: 0 todos, 1 today, 2 tomorrow, 3 this week, 4 later,
 * 5 festivals.
 */
public class AlarmGroup {

    public final int type;

    public final List<Todo> todos = new ArrayList<>();

    public final List<AlarmCardItem> alarms = new ArrayList<>();

    /**
     * Stays null until setFestvialGroup is called.
     */
    public List<FestivalGroup> festivalGroups;

    public AlarmGroup(int type) {
        this.type = type;
    }

    public void addTodoinfo(Todo todo) {
        todos.add(todo);
    }

    public void addAlarmVo(AlarmCardItem item) {
        alarms.add(item);
    }

    /**
     * Returns this so the call can follow the constructor.
     */
    public AlarmGroup setFestvialGroup(List<FestivalGroup> groups) {
        this.festivalGroups = groups;
        return this;
    }
}
