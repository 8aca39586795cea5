package com.solnevik.wnl.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image under a fixed square frame in the middle of the view, the rest shaded. One finger moves
 * the image, two zoom it (up to four times the least zoom); the image always covers the frame.
 * getCropBitmap() gives what lies inside the frame at the image's own resolution.
 */
public class CropImageView extends ImageView {
    // the frame's side as a part of the view's shorter side
    private static final float FRAME_RATIO = 0.8f;
    private static final float MAX_ZOOM = 4f;

    private final RectF frame = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Path outline = new Path();
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float minScale;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * The part of the image inside the frame, or null while there is no image or no frame yet.
     */
    public Bitmap getCropBitmap() {
        Drawable drawable = getDrawable();
        float scale = currentScale();
        if (drawable == null || frame.isEmpty() || scale <= 0) {
            return null;
        }
        int width = Math.round(frame.width() / scale);
        int height = Math.round(frame.height() / scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / scale, 1 / scale);
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(imageMatrix);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Adds the frame's shape to the path; a square here. */
    protected void addFrame(Path path, RectF frame) {
        path.addRect(frame, Path.Direction.CW);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * FRAME_RATIO;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitImage();
    }

    /** Zooms the image to just cover the frame and centres it there. */
    private void fitImage() {
        // setImageDrawable runs in ImageView's constructor, before the fields are set
        if (imageMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || frame.isEmpty() || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        minScale = Math.max(frame.width() / dw, frame.height() / dh);
        imageMatrix.setScale(minScale, minScale);
        imageMatrix.postTranslate(frame.centerX() - dw * minScale / 2, frame.centerY() - dh * minScale / 2);
        setImageMatrix(imageMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back over any part of the frame it left uncovered. */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(image);
        float dx = image.left > frame.left ? frame.left - image.left
                : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top
                : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // the middle of the fingers that stay down moves the image
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        x /= count;
        y /= count;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getDrawable() != null) {
            imageMatrix.postTranslate(x - lastX, y - lastY);
            keepCovered();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        outline.reset();
        addFrame(outline, frame);
        outline.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(outline, shadePaint);
        outline.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(outline, framePaint);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null || minScale <= 0) {
                return true;
            }
            float scale = currentScale();
            float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
            imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
            keepCovered();
            return true;
        }
    }
}
