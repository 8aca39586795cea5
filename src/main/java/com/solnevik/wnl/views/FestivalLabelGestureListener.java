/*
 * Turns taps on a FestivalLabelView into festival selection: a tap selects the festival whose span
 * covers it, and any tap while one is selected clears it.
 */
package com.solnevik.wnl.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solnevik.common.almanac.FestivalUtil;

class FestivalLabelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FestivalLabelView label;

    FestivalLabelGestureListener(FestivalLabelView label) {
        this.label = label;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector report ACTION_DOWN as handled.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!label.hasSelection) {
            float x = e.getX();
            if (label.festivals == null || label.festivals.isEmpty()) {
                return false;
            }
            for (FestivalUtil.FestivalInfo info : label.festivals) {
                // span.x and span.y bound the horizontal range, ends included; the first festival
                // whose range holds x wins.
                if (x <= info.span.y && x >= info.span.x) {
                    label.selectFestival(info);
                    break;
                }
            }
        }else{
            label.selectFestival(null);
        }
        return super.onSingleTapConfirmed(e);
    }
}
