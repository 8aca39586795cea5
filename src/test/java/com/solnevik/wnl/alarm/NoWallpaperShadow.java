package com.solnevik.wnl.alarm;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device without a wallpaper. Robolectric 4.18.1's own WallpaperManager shadow names a class
 * that SDK 35 lacks (android.app.wallpaper.WallpaperDescription) and cannot be loaded there.
 */
@Implements(WallpaperManager.class)
public class NoWallpaperShadow {

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}
