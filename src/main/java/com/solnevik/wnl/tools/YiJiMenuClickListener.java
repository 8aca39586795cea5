/*
 * Forwards a debounced click to HLExplain.menuItemOnClick; it keeps the binder and activity
 * supplied at construction.
 */
package com.solnevik.wnl.tools;

import android.view.View;

class YiJiMenuClickListener extends butterknife.internal.DebouncingOnClickListener {
  final HLExplain$$ViewBinder binder;

  final HLExplain explain;

  YiJiMenuClickListener(HLExplain$$ViewBinder binder, HLExplain explain) {
    this.binder = binder;
    this.explain = explain;
  }

  @Override
  public void doClick(View view) {
    explain.menuItemOnClick(view);
  }
}
