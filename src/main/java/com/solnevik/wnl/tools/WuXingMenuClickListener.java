/*
 * Routes each click passed by the debouncing base class to HLExplain.menuItemOnClick, handing over
 * the view that received it.
 */
package com.solnevik.wnl.tools;

import android.view.View;

class WuXingMenuClickListener extends butterknife.internal.DebouncingOnClickListener {
  final HLExplain$$ViewBinder binder;

  final HLExplain explain;

  WuXingMenuClickListener(HLExplain$$ViewBinder binder, HLExplain explain) {
    this.binder = binder;
    this.explain = explain;
  }

  @Override
  public void doClick(View view) {
    explain.menuItemOnClick(view);
  }
}
