/*
 * Converter that sets a bitmap as the system wallpaper. It returns false on success and null for a
 * null or recycled bitmap or any error. Since BitmapRecycleCallback recycles only on true, a
 * bitmap passed through here is not recycled.
 */
package com.solnevik.wnl;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import com.solnevik.core.Converter2;

class WallpaperSetter implements Converter2<Boolean, Bitmap> {
    final ENDetailActivity.ShotHolder parent;

    WallpaperSetter(ENDetailActivity.ShotHolder parent) {
        this.parent = parent;
    }

    @Override
    public Boolean call(Bitmap param) {
        if (param != null && !param.isRecycled()) {
            try {
                WallpaperManager wpManager = WallpaperManager.getInstance(
                        parent.context);
                // Any throwable from the wallpaper manager is printed and ends with the null
                // return.
                wpManager.setBitmap(param);
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
