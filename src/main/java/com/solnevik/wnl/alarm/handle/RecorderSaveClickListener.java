/*
 * Hands every click the debouncing base class accepts to RecorderHandle.onSave; the clicked view
 * is not forwarded because onSave takes no argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class RecorderSaveClickListener extends butterknife.internal.DebouncingOnClickListener {
    final RecorderHandle$$ViewBinder binder;
    final RecorderHandle handle;

    RecorderSaveClickListener(RecorderHandle$$ViewBinder bind, RecorderHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onSave();
    }
}
