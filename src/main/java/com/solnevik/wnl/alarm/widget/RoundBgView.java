/*
 * Draws the image view's content into an offscreen layer, cuts it to the shape of a mask bitmap,
 * then paints a frame drawable on top. The mask resource is stretched to the view's size by the
 * matrix from zoomBitmap and composited with DST_IN, which keeps the drawn image only where the
 * mask has alpha. restore merges the finished layer back into the view's canvas.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnevik.wnl.R;

public class RoundBgView extends ImageView {


    private Drawable topDrawable;
    private Paint maskPaint;

    public RoundBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topDrawable = getResources().getDrawable(R.drawable.tx_attached_box_top_img);
        maskPaint = new Paint();
        // DST_IN scales existing pixels by the source's alpha, so transparent parts of the mask
        // erase the image.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }




    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer confines DST_IN to this view's own pixels; on the main canvas it
        // would also erase whatever was drawn beneath the view.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tx_attached_box_mask_img);
        // When decoding fails, the mask step is skipped and the image is drawn uncut but still
        // framed.
        if(bitmap!=null&&!bitmap.isRecycled()){
            canvas.drawBitmap(bitmap, zoomBitmap(bitmap, getWidth(), getHeight()), maskPaint);
        }
        // The frame is drawn after masking so it is not cut away.
        topDrawable.setBounds(0, 0, getWidth(), getHeight());
        topDrawable.draw(canvas);
        canvas.restore();
    }




    /**
     * Builds a scale-only matrix mapping the bitmap onto newWidth by newHeight; a 100x50 bitmap
     * fitted to 200x200 gets scales 2.0 and 4.0, so the aspect ratio is not kept.
     */
    public static Matrix zoomBitmap(Bitmap bmp, int newWidth, int newHeight) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleWidht = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        return matrix;
    }
}
