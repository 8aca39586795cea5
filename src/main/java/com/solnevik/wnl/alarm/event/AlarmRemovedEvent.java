package com.solnevik.wnl.alarm.event;

import com.solnevik.wnl.alarm.base.Alarm;

/**
 * An entry was deleted: the agenda and the search list drop it.
 */
public class AlarmRemovedEvent {

    public Alarm alarm;

    public AlarmRemovedEvent(Alarm alarm) {
        this.alarm = alarm;
    }
}
