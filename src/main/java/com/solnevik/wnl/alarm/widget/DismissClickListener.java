package com.solnevik.wnl.alarm.widget;

import android.view.View;

/**
 * Closes the dialog when its content view is tapped.
 */
class DismissClickListener implements View.OnClickListener {
  final ToDoTimeSetDialog dialog;

  DismissClickListener(final ToDoTimeSetDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
