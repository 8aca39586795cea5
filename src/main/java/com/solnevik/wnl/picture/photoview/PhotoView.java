package com.solnevik.wnl.picture.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom. The picture is placed by the scale type as in any ImageView and
 * the zoom is drawn over that: two fingers zoom between 1x and 3x, a double tap switches between
 * 1x and 2x, one finger moves a zoomed picture within the view. A new picture starts at 1x.
 * setZoomable(false) goes back to 1x and leaves touches to the parent.
 */
public class PhotoView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomable = true;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetZoom();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets a picture before the fields are set
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    private void resetZoom() {
        zoomMatrix.reset();
        invalidate();
    }

    private float zoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms by factor around (x, y), kept within 1x..MAX_ZOOM and within the view. */
    private void zoomBy(float factor, float x, float y) {
        float zoom = zoom();
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        zoomMatrix.postScale(target / zoom, target / zoom, x, y);
        keepInside();
    }

    /** A zoomed picture always fills the view: no edge of it moves inside. */
    private void keepInside() {
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(area);
        float dx = area.left > 0 ? -area.left : area.right < getWidth() ? getWidth() - area.right : 0;
        float dy = area.top > 0 ? -area.top : area.bottom < getHeight() ? getHeight() - area.bottom : 0;
        zoomMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // a zoomed picture keeps the finger; at 1x the pager may take the swipe
            getParent().requestDisallowInterceptTouchEvent(zoom() > 1f);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (zoom() > 1f) {
                resetZoom();
            } else {
                zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (zoom() > 1f && !scaleDetector.isInProgress()) {
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInside();
            }
            return true;
        }
    }
}
