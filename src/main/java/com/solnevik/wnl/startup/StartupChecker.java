package com.solnevik.wnl.startup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.EmptyMultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks the main screen runs once the splash is gone: the runtime permissions the start
 * relies on (the position for the city, the notifications of reminders and messages) that are
 * not granted yet are asked for, through Dexter (initialized by the application).
 */
public class StartupChecker {
    final Activity activity;

    private StartupChecker(Activity activity) {
        this.activity = activity;
    }

    public static StartupChecker create(Activity activity) {
        return new StartupChecker(activity);
    }

    public void check() {
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            wanted.add(Manifest.permission.POST_NOTIFICATIONS);
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty() && !Dexter.isRequestOngoing())
            Dexter.checkPermissions(new EmptyMultiplePermissionsListener(), missing);
    }
}
