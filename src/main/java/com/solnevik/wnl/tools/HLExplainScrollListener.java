/*
 * Reacts to scroll changes of the HLExplain scroll view by writing HLExplain's flags and calling
 * its menu methods directly. Each event calls toggleMenuAnimated(false) once the view is created.
 * It then reschedules pendingRunnable, which calls toggleMenuAnimated(true) after scrolling stops.
 * It also picks the menu item whose section the scroll offset falls in.
 */
package com.solnevik.wnl.tools;

import com.solnevik.ui.widget.WScrollView;

class HLExplainScrollListener implements WScrollView.ScrollViewListener {
  final HLExplain explain;

  HLExplainScrollListener(HLExplain explain) {
    this.explain = explain;
  }

  @Override
  public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // Set once the viewport's bottom edge has moved past mLayoutXiong's bottom; nothing here
    // clears it again.
    if (scrollY > explain.mLayoutXiong.getBottom() - explain.mScrollview.getHeight() && !explain.hideMenuOnScroll) {
      explain.hideMenuOnScroll = true;
    }

    if (explain.isViewCreated) {
      explain.toggleMenuAnimated(false);
    }

    // Removing before posting keeps a single pending runnable, so it fires 2000 ms after the last
    // scroll event rather than after the first.
    explain.handler.removeCallbacks(explain.pendingRunnable);
    explain.handler.postDelayed(explain.pendingRunnable, 2000);
    // Selection is left alone while isScrollAnimating is set. Bounds are strict, so an offset
    // exactly on a section's bottom selects nothing; e.g. scrollY 500 with mLayoutYiJi bottom 400
    // and mLayoutChongSha bottom 900 selects item 1.
    if (!explain.isScrollAnimating) {
      // 根据滚动位置选中对应的菜单项
      if (scrollY < explain.mLayoutYiJi.getBottom()) {
        explain.checkMenuItem(0);
      } else if (scrollY < explain.mLayoutChongSha.getBottom() && scrollY > explain.mLayoutYiJi.getBottom()) {
        explain.checkMenuItem(1);
      } else if (scrollY < explain.mLayoutZhiShen.getBottom() && scrollY > explain.mLayoutChongSha.getBottom()) {
        explain.checkMenuItem(2);
      } else if (scrollY < explain.mLayoutWuXing.getBottom() && scrollY > explain.mLayoutZhiShen.getBottom()) {
        explain.checkMenuItem(3);
      } else if (scrollY < explain.mLayoutJishen.getBottom() && scrollY > explain.mLayoutWuXing.getBottom()) {
        explain.checkMenuItem(4);
      } else if (scrollY < explain.mLayoutXiong.getBottom() && scrollY > explain.mLayoutJishen.getBottom()) {
        explain.checkMenuItem(5);
      } else if (scrollY < explain.mLayoutTaiShen.getBottom() && scrollY > explain.mLayoutXiong.getBottom()) {
        explain.checkMenuItem(6);
      } else if (scrollY < explain.mLayoutPeng.getBottom() && scrollY > explain.mLayoutTaiShen.getBottom()) {
        explain.checkMenuItem(7);
      } else if (scrollY < explain.mLayoutJianChu.getBottom() && scrollY > explain.mLayoutPeng.getBottom()) {
        explain.checkMenuItem(8);
      } else if (scrollY < explain.mLayout_28Star.getBottom() && scrollY > explain.mLayoutJianChu.getBottom()) {
        explain.checkMenuItem(9);
      }
      // Set on the first downward scroll; this listener never resets it.
      if (oldScrollY < scrollY && !explain.isTouching) {
        explain.isTouching = true;
      }
    }
  }
}
