package com.solnevik.wnl.usercenter.sync;

import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.usercenter.sync.event.SyncFinishEvent;

import java.util.concurrent.Callable;

import bolts.CancellationToken;
import bolts.Task;

/**
 * Drives the cloud sync of the agenda (reminders through AlarmSyncManager, todos with them) for
 * the user logged in when it starts. Each sync runs on the background pool and ends with a
 * SyncFinishEvent; with no user logged in nothing runs.
 */
public class NoteSyncManager {

    private static final String TASK_NAME = "NoteSync";

    private static NoteSyncManager instance;

    private final AlarmSyncManager alarmSyncManager = new AlarmSyncManager();

    public static synchronized NoteSyncManager getInstance() {
        if (instance == null) {
            instance = new NoteSyncManager();
        }
        return instance;
    }

    /**
     * Brings down the entries changed elsewhere since the last sync; forceFull (after a log-in)
     * brings down all of them.
     */
    public Task<Void> startDownLoadNote(boolean forceFull) {
        return start(false, false, forceFull);
    }

    /** Sends up the entries changed here, then brings down those changed elsewhere. */
    public Task<Void> startNoteAndAlarmUp(boolean clearSyncFlag, boolean forceFull) {
        return start(true, clearSyncFlag, forceFull);
    }

    /** The sync under way stops after the step it is in and ends with state 1. */
    public void cancel() {
        TaskExecutors.cancelTask(TASK_NAME);
    }

    private Task<Void> start(final boolean upload, final boolean clearSyncFlag, final boolean forceFull) {
        if (!UserSession.hasLogin()) {
            return Task.forResult(null);
        }
        final String userId = UserSession.getCurrentUserId();
        final CancellationToken token = TaskExecutors.obtainCancelToken(TASK_NAME);
        return Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    if (upload && !token.isCancellationRequested()) {
                        alarmSyncManager.upLoad(clearSyncFlag);
                    }
                    if (!token.isCancellationRequested()) {
                        alarmSyncManager.downLoad(clearSyncFlag, userId, forceFull);
                    }
                } finally {
                    EventBusUtils.postEvent(new SyncFinishEvent(token.isCancellationRequested() ? 1 : 0));
                }
                return null;
            }
        }, TaskExecutors.BACKGROUND);
    }
}
