/*
 * Forwards a debounced tap to the cancel dialog's onCancel, so quick repeated taps reach the
 * dialog only once.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final AlarmCancelDialog$$ViewBinder binder;

  final AlarmCancelDialog dialog;

  CancelClickListener(final AlarmCancelDialog$$ViewBinder binder,
      final AlarmCancelDialog dialog) {
    super();
    this.binder = binder;
    this.dialog = dialog;
  }

  /**
   * doClick is overridden instead of onClick because the base class's onClick does the debouncing
   * and then calls doClick.
   */
  @Override
  public void doClick(View view) {
    dialog.onCancel();
  }
}
