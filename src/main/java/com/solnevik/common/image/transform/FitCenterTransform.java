/*
 * Scales a bitmap uniformly so it fits entirely inside the target size and centers it, leaving the
 * uncovered margin of the output undrawn.
 */
package com.solnevik.common.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class FitCenterTransform  extends BitmapTransformation {
    public FitCenterTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        if ( toTransform.getWidth()!=outWidth || toTransform.getHeight()!=outHeight){
            Bitmap.Config config=Bitmap.Config.ARGB_8888;
            Bitmap result = pool.get(outWidth, outHeight, config);
            if (result == null) {
                Bitmap.Config config_=Bitmap.Config.ARGB_8888;
                result  = Bitmap.createBitmap(outWidth, outHeight, config_);
            }
            int deltaY=0,deltaX=0;
            Matrix matrix = new Matrix();
            int bHeight=toTransform.getHeight();
            int bWidth=toTransform.getWidth();
            // The smaller ratio fits both sides; for 200x100 into 100x100, scaleX is 0.5 and
            // scaleY is 1, so the scale is 0.5 and deltaY = round(25 + 0.5) = 26.
            float scaleX=outWidth/(float)bWidth;
            float scaleY=outHeight/(float)bHeight;
            if (scaleX<scaleY){
                matrix.setScale(scaleX,scaleX);
                deltaY=Math.round(((outHeight-bHeight*scaleX)/2f)+0.5f);
            }else if (scaleY<scaleX){
                matrix.setScale(scaleY,scaleY);
                // Math.round of a double returns long, hence the int cast.
                deltaX=(int) Math.round(((outWidth-bWidth*scaleY)/2f)+0.5);
            }else{
                // Equal ratios mean the aspect already matches, so no offset is needed.
                matrix.setScale(scaleY,scaleY);
            }
            // Translation is applied after scaling, so the offsets are in output pixels.
            matrix.postTranslate(deltaX, deltaY);//平移

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(toTransform, matrix, paint);
            return result;
        }
        return toTransform;
    }

    @Override
    public String getId() {
        return getClass().getName() + "ff";
    }
}
