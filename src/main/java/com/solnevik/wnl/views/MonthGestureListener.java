/*
 * Gesture callbacks for a month view: a confirmed single tap passes its coordinates, rounded to
 * whole pixels, to the view's handleTap.
 */
package com.solnevik.wnl.views;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MonthGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WMonthView view;

    MonthGestureListener(WMonthView suspectMonthView) {
        this.view = suspectMonthView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d("WMonthView", "onSingleTapConfirmed()");
        view.handleTap(Math.round(e.getX()), Math.round(e.getY()));
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }
}
