package com.solnevik.wnl.alarm.base;

/**
 * What the agenda's records have in common: a reminder (data.Alarm), a todo (data.Todo) and one
 * ring time (data.AlarmTime). Events, save tasks and lists carry entries under this type.
 * A record that does not override a getter has no such value (null or 0).
 */
public abstract class Alarm {

    public String getUUid() {
        return null;
    }

    public String getName() {
        return null;
    }

    public long getAlarmTime() {
        return 0;
    }

    public boolean isAlarm() {
        return false;
    }
}
