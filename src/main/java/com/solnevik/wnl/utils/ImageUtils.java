/*
 * Decodes bitmaps for two uses: a drawable resource flattened onto an opaque background, and an
 * image file shrunk and written out as a Base64 JPEG string. Both methods create a new bitmap and
 * recycle the one they decoded first.
 */
package com.solnevik.wnl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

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
        // The background is painted before the source, so the source's transparent pixels show
        // bgColor.
        canvas.drawColor(bgColor);
        canvas.drawBitmap(src, 0, 0, null);
        src.recycle();
        return bitmap;
    }

    /**
     * 图片文件转成网页要的字符串: 缩到不高于 maxHeight (0 为原大) 的 JPEG, Base64 不换行;
     * 读不出图片时为 null。
     */
    public static String bitmapToString(String path, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outHeight without decoding any pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves by powers of two while the result stays at least maxHeight. With outHeight 1000
        // and maxHeight 300: 500 ≥ 300 gives 2, and 250 stops the loop, so about 500 rows are
        // decoded.
        while (maxHeight > 0 && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, bitmap.getWidth() * maxHeight / bitmap.getHeight()), maxHeight, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        // NO_WRAP yields a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
