package com.solnevik.wnl.alarm.ui;

import com.solnevik.wnl.alarm.base.Alarm;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * Hands the loaded reminders and todos to the search list and filters them with what is typed
 * already. A failed load leaves the list empty.
 */
class AlarmSearchLoadContinuation implements Continuation<List<Alarm>, Object> {

    final AlarmSearchActivity activity;

    AlarmSearchLoadContinuation(AlarmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<List<Alarm>> task) throws Exception {
        if (task.getResult() != null) {
            activity.adapter.setAlarmData(task.getResult());
        }
        activity.adapter.getFilter().filter(activity.mEditText.getText().toString());
        return null;
    }
}
