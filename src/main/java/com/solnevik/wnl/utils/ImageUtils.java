package com.solnevik.wnl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 解码图片资源并铺上底色(透明处显示为 bgColor),如 -1 为白底。
     */
    public static Bitmap decodeResourceWithBg(Context context, int resId, int bgColor) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        canvas.drawBitmap(src, 0, 0, null);
        src.recycle();
        return bitmap;
    }
}
