/*
 * Touch listener that feeds every raw event to the gesture detector and returns whatever the
 * detector reports as handled. If it returns false on the down event, the view stops receiving the
 * rest of that gesture.
 */
package com.solnevik.wnl;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
    final GestureDetector detector;
    final GuideActivity activity;

    GuideTouchListener(GuideActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
