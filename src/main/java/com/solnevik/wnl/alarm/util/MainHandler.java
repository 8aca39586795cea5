/*
 * Posts, delays and removes runnables on the main thread's Looper through a single shared Handler.
 * CancelableRunnable adds a cancel flag that remove sets before dropping the queued callback.
 */
package com.solnevik.wnl.alarm.util;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(CancelableRunnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Setting the flag covers a runnable that has already left the queue. It only has effect if
     * run checks isCancel itself.
     */
    public static void remove(CancelableRunnable runnable) {
        runnable.cancel();
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static void postDelayed(CancelableRunnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * The flag is set once and never cleared, so a cancelled instance stays cancelled if it is
     * posted again.
     */
    public static abstract class CancelableRunnable implements Runnable {
        private boolean cancelled = false;

        public boolean isCancel() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
