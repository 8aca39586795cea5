/*
 * Turns touch gestures on the flow view into horizontal paging. A horizontal scroll shifts the
 * view's scroll offset by the finger distance, clamped to one page width each way and to zero on a
 * disabled side. A fling faster than 500 pixels per second in an allowed direction updates the
 * page state and smooth-scrolls a full page. snapEnabled, shared with the view, is cleared on down
 * and on a fling and set during a horizontal drag.
 */
package com.solnevik.wnl.views;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlowGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WHFlowView flowView;

	FlowGestureListener(WHFlowView suspectFlowView) {
		this.flowView = suspectFlowView;
	}

	@Override public boolean onDown(MotionEvent e) {
		flowView.snapEnabled = false;
		return true;
	}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Mostly vertical moves are ignored here.
        if(Math.abs(distanceX) > Math.abs(distanceY)){
            // snapEnabled is false only on the first horizontal scroll after a down, so the
            // begin-scroll callback fires once per drag. Positive distanceX (finger moving left)
            // reports 1, the next page.
            if (!flowView.snapEnabled && flowView.pageListener != null&& distanceX != 0) {
                flowView.pageListener.onPageBeginScroll(distanceX>0?1:-1);
            }

            flowView.snapEnabled = true;
            // A scroll offset of 0 shows the display page, and minus or plus one width shows the
            // neighbours. For example, width 1080, scrollX 1000 and distance 200 give 1200,
            // clamped to 1080.
            float x = flowView.getScrollX() + distanceX;
            if(x > flowView.getWidth()){
                x = flowView.getWidth();
            }else if(x < -flowView.getWidth()){
                x = -flowView.getWidth();
            }

            if(!flowView.canScrollLeft && x < 0){
                x = 0;
            }else if(!flowView.canScrollRight && x > 0){
                x = 0;
            }
            flowView.scrollTo((int)x, 0);
        }

        return true;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("WHFlowView", "onFling() called with:  velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
        // Positive velocityX means the finger moved right, which pages back to the previous month
        // at -width.
        if(velocityX > 500 && flowView.canScrollLeft){
            flowView.snapEnabled = false;
            flowView.updatePageState(-1);
            flowView.smoothScrollTo(-flowView.getWidth(),0);
        }else if(velocityX < -500 && flowView.canScrollRight){
            flowView.snapEnabled = false;
            flowView.updatePageState(1);
            flowView.smoothScrollTo(flowView.getWidth(),0);
        }else{
            return false;
        }
        return true;
    }
}
