/*
 * Maps gestures on the guide screen to step navigation: fast upward flings move forward, other
 * flings move back, and a tap moves forward only on step 3.
 */
package com.solnevik.wnl;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GuideActivity activity;

    GuideGestureListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming onDown makes the detector go on to report taps and flings for the rest of the
        // gesture.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A single tap moves forward only at step 3; at any other step it is consumed without
        // effect.
        if (activity.currentStep == 3)
            activity.swipeForward();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The threshold is in pixels per second and negative is upward, so -1200 moves forward
        // while -500 or any downward or sideways fling moves back.
        if (velocityY < -1000) {
            activity.swipeForward();
        } else {
            activity.swipeBack();
        }
        return true;
    }
}
