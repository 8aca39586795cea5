package com.solnevik.wnl.alarm.scheduler;

import com.solnevik.wnl.alarm.base.Alarm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads what the search screen filters: the current user's reminders and open todos.
 */
class LoadAllSearchTask implements Callable<List<Alarm>> {

    @Override
    public List<Alarm> call() throws Exception {
        List<Alarm> all = new ArrayList<>();
        all.addAll(AlarmHelper.getAllValidAlarmTable(null));
        all.addAll(NotSyncTodoRepository.getValidAndNoFinishTodo());
        return all;
    }
}
