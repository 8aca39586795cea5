package com.solnevik.wnl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * What the capture screen needs to know about the device's camera.
 */
public class CameraUtil {

    /**
     * True when the system lists FEATURE_CAMERA_AUTOFOCUS, so the camera may be put in auto focus.
     */
    public static boolean supportCameraFocus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * True on Meizu's MX phones, whose front camera reports its orientation the other way round.
     */
    public static boolean isMx() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.MODEL != null && Build.MODEL.toUpperCase(Locale.US).startsWith("MX");
    }
}
