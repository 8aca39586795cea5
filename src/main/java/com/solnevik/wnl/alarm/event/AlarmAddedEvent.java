package com.solnevik.wnl.alarm.event;

import com.solnevik.wnl.alarm.base.Alarm;

/**
 * An entry was saved: the agenda and the search list put it in (isNew) or replace their copy.
 */
public class AlarmAddedEvent {

    public Alarm alarm;

    public boolean isNew = true;

    public AlarmAddedEvent(Alarm alarm) {
        this.alarm = alarm;
    }

    public AlarmAddedEvent setIsCreate(boolean isNew) {
        this.isNew = isNew;
        return this;
    }
}
