/*
 * Relays each click that ButterKnife's debouncing base class lets through to
 * HLExplain.menuItemOnClick, passing the clicked view along unchanged.
 */
package com.solnevik.wnl.tools;

import android.view.View;

class ChongShaMenuClickListener extends butterknife.internal.DebouncingOnClickListener {
  final HLExplain$$ViewBinder binder;

  final HLExplain explain;

  ChongShaMenuClickListener(HLExplain$$ViewBinder binder, HLExplain explain) {
    this.binder = binder;
    this.explain = explain;
  }

  @Override
  public void doClick(View view) {
    explain.menuItemOnClick(view);
  }
}
