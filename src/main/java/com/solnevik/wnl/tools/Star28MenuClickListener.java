/*
 * Delegates each debounced click to HLExplain.menuItemOnClick, passing the clicked view so that
 * method can tell the items apart.
 */
package com.solnevik.wnl.tools;

import android.view.View;

class Star28MenuClickListener extends butterknife.internal.DebouncingOnClickListener {
  final HLExplain$$ViewBinder binder;

  final HLExplain explain;

  Star28MenuClickListener(HLExplain$$ViewBinder binder, HLExplain explain) {
    this.binder = binder;
    this.explain = explain;
  }

  @Override
  public void doClick(View view) {
    explain.menuItemOnClick(view);
  }
}
