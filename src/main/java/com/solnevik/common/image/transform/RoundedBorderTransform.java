/*
 * Draws a bitmap into a rounded rectangle of the target size, with an optional stroke border. The
 * constructors set the radius, and setBorder is a chained setter. getId folds radius, width and
 * color into the cache key, so different settings are cached separately.
 */
package com.solnevik.common.image.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedBorderTransform extends BitmapTransformation {

    private int borderColor;
    private float borderWidth = 0;
    private float radius = 0;

    public RoundedBorderTransform(Context context, int dp) {
        super(context);
        // Converts dp with the system display density, not the given context, so 4 dp at density 2
        // gives a radius of 8.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public RoundedBorderTransform(Context context) {
        this(context, 4);
    }

    public RoundedBorderTransform setBorder(float borderWidth, int color) {
        // Applies the same conversion to the border width; set it before use, since the cache id
        // depends on it.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderColor = color;
        return this;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of zero or less returns the input untouched, even when its size differs from
        // the target.
        if (radius > 0) {
            return drawRounded(pool, toTransform, outWidth, outHeight, borderColor, borderWidth);
        }
        return toTransform;
    }

    private Bitmap drawRounded(BitmapPool pool, Bitmap bitmap, int w, int h, int border, float border_width) {
        if (bitmap == null) return null;
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With no local matrix, the shader paints the source at its own pixel size from the
        // top-left, and CLAMP extends its edge pixels when it is smaller than w by h.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RectF rectF = new RectF(0f, 0f, w, h);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The border is drawn only when the color is non-zero and the width is positive; the
        // stroke is centered on the rectangle edge, so half of it falls outside the bitmap.
        if (border != 0 && border_width > 0) {
            Paint bPaint = new Paint();
            bPaint.setColor(border);
            bPaint.setStyle(Paint.Style.STROKE);
            bPaint.setStrokeWidth(border_width);
            canvas.drawRoundRect(rectF, radius, radius, bPaint);
        }
        return result;
    }


    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius) + "border:" + borderWidth + "#" + borderColor;
    }
}
