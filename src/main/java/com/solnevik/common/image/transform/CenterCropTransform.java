/*
 * Glide transformation that scales a bitmap uniformly to cover the target size and centers it,
 * cropping the overflow.
 */
package com.solnevik.common.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CenterCropTransform extends BitmapTransformation {
    public CenterCropTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap already at the target size is returned as is; otherwise a pooled ARGB_8888
        // bitmap is reused when one is available.
        if ( toTransform.getWidth()!=outWidth || toTransform.getHeight()!=outHeight){
            Bitmap.Config config=Bitmap.Config.ARGB_8888;
            Bitmap result = pool.get(outWidth, outHeight, config);
            if (result == null) {
                Bitmap.Config config_=Bitmap.Config.ARGB_8888;
                result  = Bitmap.createBitmap(outWidth, outHeight, config_);
            }
            Matrix matrix = new Matrix();
            int bHeight=toTransform.getHeight();
            int bWidth= toTransform.getWidth();
            float scale=1;
            float deltaX=0;
            // This cross-multiplied aspect test sends a wider source to height scaling with a left
            // shift of half the overflow; 200x100 into 100x100 gives scale 1 and deltaX -50.
            if ((bWidth*outHeight)>(outWidth*bHeight)){
                scale=outHeight/(float)bHeight;
                deltaX=(outWidth-bWidth*scale)*0.5f;
            }else{
                scale = outWidth / (float) bWidth;
            }
            matrix.setScale(scale, scale);
            // In the first branch this vertical term is 0; in the other it centers the taller
            // source.
            matrix.postTranslate(deltaX, (outHeight-bHeight*scale)*0.5f);//平移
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
