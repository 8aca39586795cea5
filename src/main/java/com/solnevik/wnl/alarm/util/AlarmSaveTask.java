/*
 * Declares a pending alarm save that either runs and returns the resulting Alarm or is cancelled.
 */
package com.solnevik.wnl.alarm.util;

import com.solnevik.wnl.alarm.base.Alarm;

public interface AlarmSaveTask {

    public Alarm save();

    public void cancel();

}
