/*
 * Forwards a save tap to the dialog's current content, doing nothing when no content is set.
 */
package com.solnevik.wnl.alarm.widget;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
  final ButtonShowDialog dialog;

  SaveClickListener(final ButtonShowDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if ((dialog.content) != null) {
      (dialog.content).onSave();
    }
  }
}
