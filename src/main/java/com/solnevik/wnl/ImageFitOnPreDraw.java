/*
 * One-shot pre-draw listener that makes the image view's drawable fill the view as a centered
 * crop, using an explicit matrix instead of a built-in scale type.
 */
package com.solnevik.wnl;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class ImageFitOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final ImageView view;
    final GuideActivity activity;

    ImageFitOnPreDraw(GuideActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Removing itself first makes the fit run once, on the first draw after layout, when view
        // sizes are known.
        observer.removeOnPreDrawListener(this);
        // 计算imageView中Img 偏移量
        Drawable d = view.getDrawable();
        if (d != null) {
            Drawable drawable = view.getDrawable();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            int imageViewWidth = view.getWidth();
            int imageViewHeight = view.getHeight();
            float dx = 0, dy = 0;
            float scale;
            // Compares aspect ratios by cross-multiplying: a drawable relatively wider than the
            // view is scaled to the view's height and shifted left; otherwise it is scaled to the
            // width and shifted up.
            if (drawableWidth * imageViewHeight > imageViewWidth * drawableHeight) {
                scale = (float) imageViewHeight / (float) drawableHeight;
                // Example: drawable 200x100 in a 100x100 view gives scale 1.0 and dx (100-200)*0.5
                // = -50, cropping 50 px from each side.
                dx = (imageViewWidth - (drawableWidth * scale)) * 0.5f;
            } else {
                scale = (float) imageViewWidth / (float) drawableWidth;
                dy = (imageViewHeight - (drawableHeight * scale)) * 0.5f;
            }
            Matrix imageMatrix = new Matrix();
            imageMatrix.setScale(scale, scale);
            // Adding 0.5 before the int cast rounds positive offsets to the nearest pixel;
            // negative offsets are truncated toward zero.
            imageMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setImageMatrix(imageMatrix);
        }
        // False cancels this draw pass, so the next one uses the new matrix.
        return false;
    }
}
