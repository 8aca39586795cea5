/*
 * A FrameLayout that, after drawing its children, redraws the welcome background over a strip 80
 * dp high at the bottom, and claims any touch that starts in that strip. touchBounds is set only
 * while drawing, so before the first draw it is empty and no touch is claimed.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;

public class SplashLayout extends FrameLayout {

    private Rect touchBounds = new Rect();
    boolean pressed = false;

    Drawable background = getResources().getDrawable(R.drawable.bg_welcome);

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
            pressed = touchBounds.contains((int) ev.getX(), (int) ev.getY());
            if (pressed) {
                requestDisallowInterceptTouchEvent(true);
                // Returning true routes the rest of the gesture to this view's onTouchEvent, and
                // the disallow request keeps ancestors from taking it.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        touchBounds.set(0, getHeight() - ViewUtils.dpToPxInt(getContext(), 80), getWidth(), getHeight());
        canvas.clipRect(touchBounds);
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
        }
        background.draw(canvas);
        canvas.restore();
    }

}
