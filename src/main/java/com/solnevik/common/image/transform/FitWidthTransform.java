/*
 * Scales a bitmap uniformly so its width matches the target width, anchored at the top-left; extra
 * height is clipped and any shortfall leaves the bottom undrawn.
 */
package com.solnevik.common.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class FitWidthTransform extends BitmapTransformation {
    public FitWidthTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap already at the target size is returned unchanged; otherwise a pooled bitmap is
        // reused if available.
        if ( toTransform.getWidth()!=outWidth || toTransform.getHeight()!=outHeight){
            Bitmap.Config config=Bitmap.Config.ARGB_8888;
            Bitmap result = pool.get(outWidth, outHeight, config);
            if (result == null) {
                Bitmap.Config config_=Bitmap.Config.ARGB_8888;
                result  = Bitmap.createBitmap(outWidth, outHeight, config_);
            }
            Matrix matrix = new Matrix();
            int bHeight=toTransform.getHeight();
            float scaleX=outWidth/(float)toTransform.getWidth();
            float scaleY=outHeight/(float)bHeight;
            // The width ratio scales both axes with no translation; 100x300 into 200x200 scales by
            // 2, drawing 200x600 with the bottom 400 rows clipped.
            matrix.setScale(scaleX,scaleX);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(toTransform, matrix, paint);
            return result;
        }
        return toTransform;
    }

    @Override
    public String getId() {
        // Fixed cache key that does not vary with any instance state.
        return getClass().getName() + "ff";
    }
}
