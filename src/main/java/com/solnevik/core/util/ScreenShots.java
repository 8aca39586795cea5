/*
 * Static helpers that keep no state of their own: one checks the current process against the
 * system's running-process list, one sets or clears the window's full-screen flag, and one draws
 * the decor view into a new bitmap, which works only once the view has been laid out.
 */
package com.solnevik.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

/**
 * Process names, full-screen windows and screenshots of an activity.
 */
public final class ScreenShots {

    private ScreenShots() {
    }

    /**
     * Whether this process runs under the given name.
     */
    public static boolean isNamedProcess(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list counts as not matching.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Only the entry whose pid is this process's decides; processName must not be
                // null, since equals is called on it.
                return processName.equals(info.processName);
            }
        }
        return false;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Draws the activity's window into a bitmap; null when it has no size yet.
     */
    public static Bitmap shotScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes a pixel, so a 1080 by 1920 window needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
