/*
 * Watches finger moves on HLExplain's scroll view and sets menuLocked the first time the content
 * sits exactly at its bottom, i.e. scrollY plus view height equals the first child's measured
 * height. Every path returns false, so the scroll view still handles the touch.
 */
package com.solnevik.wnl.tools;

import android.view.MotionEvent;
import android.view.View;

class HLExplainScrollTouchListener implements View.OnTouchListener {
  final HLExplain explain;

  HLExplainScrollTouchListener(HLExplain explain) {
    this.explain = explain;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE: {
        if (explain.mScrollview.getScrollY() + explain.mScrollview.getHeight() == explain.mScrollview.getChildAt(0).getMeasuredHeight() && !explain.menuLocked) {
          explain.menuLocked = true;
          return false;
        }
        break;
      }
    }
    return false;
  }
}
