/*
 * Static executors and a name-keyed table of CancellationTokenSource objects shared by the whole
 * process. The many public constants are aliases pointing at just two objects, so a name in one
 * group can replace another in the same group without changing where work runs. obtainCancelToken
 * and cancelTask both lock the class, which keeps the table and the cancel-then-replace step
 * consistent across threads; isSuccess and isResultNotNull only read a Task's state.
 */
package com.solnevik.core.util;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;

/**
 * The app's two executors, a background pool and the UI thread, under the names its callers use,
 * and named cancel tokens: obtaining a token under a name cancels the one obtained before it.
 */
public final class TaskExecutors {

    /** Background pool. */
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    /** UI thread. */
    public static final Executor UI = Task.UI_THREAD_EXECUTOR;

    /**
     * Each name below is the same UI executor; work passed to any of them runs on the main thread.
     */
    public static final Executor UI_THREAD = UI;
    public static final Executor UI_EXECUTOR = UI;
    public static final Executor uiExecutor = UI;
    public static final Executor mainThread = UI;
    public static final Executor MAIN = UI;
    public static final Executor MAIN_THREAD = UI;
    public static final Executor MAIN_EXECUTOR = UI;
    public static final Executor RESULT_EXECUTOR = UI;
    public static final Executor CALLBACK_EXECUTOR = UI;

    /**
     * Each name below is the same cached pool, which starts threads as needed and reuses idle
     * ones, so work sent under different names still runs side by side.
     */
    public static final Executor background = BACKGROUND;
    public static final Executor backgroundExecutor = BACKGROUND;
    public static final Executor BACKGROUND_EXECUTOR = BACKGROUND;
    public static final Executor executor = BACKGROUND;
    public static final Executor workExecutor = BACKGROUND;
    public static final Executor WORKER = BACKGROUND;
    public static final Executor COMPUTE = BACKGROUND;
    public static final Executor LOAD_EXECUTOR = BACKGROUND;
    public static final Executor NETWORK = BACKGROUND;
    public static final Executor networkExecutor = BACKGROUND;
    public static final Executor databaseExecutor = BACKGROUND;
    public static final Executor cachedExecutor = BACKGROUND;
    public static final Executor LOCATION = BACKGROUND;
    public static final Executor CITY_LOOKUP = BACKGROUND;
    public static final Executor COORDINATE_LOOKUP = BACKGROUND;

    private static final HashMap<String, CancellationTokenSource> tokens = new HashMap<>();

    private TaskExecutors() {
    }

    /**
     * A new token for the named task; the task obtained before under this name is cancelled.
     */
    public static synchronized CancellationToken obtainCancelToken(String name) {
        // Cancelling first means a task still holding the old token sees it cancelled before the
        // new token is handed out.
        cancelTask(name);
        CancellationTokenSource source = new CancellationTokenSource();
        tokens.put(name, source);
        return source.getToken();
    }

    public static synchronized void cancelTask(String name) {
        // Removing before cancelling means a second cancel for the same name finds nothing and
        // does nothing.
        CancellationTokenSource source = tokens.remove(name);
        if (source != null) {
            source.cancel();
        }
    }

    public static boolean isSuccess(Task<?> task) {
        // A null task, one still running, a faulted one and a cancelled one all count as no
        // success.
        return task != null && task.isCompleted() && !task.isFaulted() && !task.isCancelled();
    }

    public static boolean isResultNotNull(Task<?> task) {
        return isSuccess(task) && task.getResult() != null;
    }
}
