package com.solnevik.wnl.alarm.scheduler;

import android.content.Context;
import android.text.TextUtils;

import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The todos of the current user. A todo saved here is marked not synced (IS_SYNC 0) until the
 * sync hands it back through syncTodo. A todo with a reminder that is neither finished nor
 * deleted (STATE 2) has one ring in alarm_time (type 2), scheduled when it lies ahead.
 */
public class NotSyncTodoRepository {

    /** Sync state of a deleted todo (0 new, 1 finished, 2 deleted). */
    static final int STATE_DELETED = 2;

    /** Stores a new todo, sets its rowId and schedules its ring. */
    public static void insertTodo(Todo todo) {
        if (TextUtils.isEmpty(todo.uuid)) {
            todo.uuid = UUID.randomUUID().toString().replace("-", "");
        }
        todo.createTime = System.currentTimeMillis();
        todo.updateTime = todo.createTime;
        todo.userId = UserSession.getCurrentUserId();
        todo.client = 1;
        todo.setSync(false);
        long rowId = database().insertTodoTable(todo);
        if (rowId != -1) {
            todo.rowId = (int) rowId;
        }
        scheduleTodo(todo);
    }

    /** Stores a changed todo and schedules its ring anew. */
    public static void updateTodoTable(Todo todo) {
        todo.updateTime = System.currentTimeMillis();
        todo.setSync(false);
        database().insertTodoTable(todo);
        scheduleTodo(todo);
    }

    /** The current user's todos that are neither finished nor deleted. */
    public static List<Todo> getValidAndNoFinishTodo() {
        return database().getTodoList("USER_ID=? and STATE!=? and IS_FINISH=?",
                new String[]{UserSession.getCurrentUserId(), String.valueOf(STATE_DELETED), "0"}, null);
    }

    /** Important todos first, then by reminder time. */
    public static void sort(List<Todo> todos) {
        Collections.sort(todos, new Comparator<Todo>() {
            @Override
            public int compare(Todo l, Todo r) {
                if (l.isImportant() != r.isImportant()) {
                    return l.isImportant() ? -1 : 1;
                }
                return Long.compare(l.alarmTime, r.alarmTime);
            }
        });
    }

    /** The current user's todos that the server does not have yet. */
    public static List<Todo> getNotSyncTodo() {
        return database().getTodoList("USER_ID=? and IS_SYNC=?",
                new String[]{UserSession.getCurrentUserId(), "0"}, null);
    }

    /** Todos uploaded or downloaded by the sync: stored as synced, their rings set anew. */
    public static void syncTodo(List<Todo> todos) {
        for (Todo todo : todos) {
            todo.setSync(true);
            database().insertTodoTable(todo);
            scheduleTodo(todo);
        }
    }

    /** Gives the todos saved before log-in to the user now logged in. */
    public static void updateUserId() {
        database().getWritableDatabase().execSQL(
                "UPDATE todo SET USER_ID = ? WHERE USER_ID = '' or USER_ID is NULL",
                new Object[]{UserSession.getCurrentUserId()});
    }

    private static void scheduleTodo(Todo todo) {
        Context context = AppContext.getAppContext();
        for (AlarmTime alarmTime : database().getAlarmTimesByUUid(todo.uuid)) {
            AlarmScheduler.cancelAlarm(context, alarmTime.rowId);
        }
        database().deleteAlarmTimeTableByUUid(todo.uuid);
        if (todo.isAlarm() && !todo.isFinish() && todo.state != STATE_DELETED) {
            AlarmHelper.addAlarmTime(todo.alarmTime, 0, todo.uuid, 2);
        }
    }

    private static MediaDatabase database() {
        return MediaDatabase.getInstance(AppContext.getAppContext());
    }
}
