package com.solnevik.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the app's drawable or mipmap of that name; null when there is none.
     */
    public static Bitmap getBitmapFromResourceName(Context context, String name) {
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "drawable", pkg);
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", pkg);
        }
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
