package com.solnevik.wnl.alarm.scheduler;

import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.model.AlarmGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the agenda tab's groups: the open todos (when there are any), then the reminders by their
 * next time (today, tomorrow, this week, later). With checkDelete the rings still stored for
 * deleted reminders are dropped first.
 */
class LoadMainAlarmTask implements Callable<List<AlarmGroup>> {

    final boolean checkDelete;

    LoadMainAlarmTask(boolean checkDelete) {
        this.checkDelete = checkDelete;
    }

    @Override
    public List<AlarmGroup> call() throws Exception {
        if (checkDelete) {
            List<Alarm> deleted = MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmList(null,
                    "STATUS<=? and USERID=?", new String[]{"0", UserSession.getCurrentUserId()}, null, null, null);
            for (Alarm alarm : deleted) {
                AlarmHelper.deleteAlarmTime(alarm);
            }
        }
        List<AlarmGroup> groups = new ArrayList<>();
        AlarmGroup todoGroup = AlarmHelper.getTodoGroup(NotSyncTodoRepository.getValidAndNoFinishTodo());
        if (todoGroup != null) {
            groups.add(todoGroup);
        }
        groups.addAll(AlarmHelper.buildRecentAlarmGroups(AlarmHelper.loadExistRemindAlarm()));
        return groups;
    }
}
