/*
 * Hands every click the debouncing base class accepts to RecorderHandle.onRecorderButton; the
 * clicked view is not passed because that method takes none.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class RecorderButtonClickListener extends butterknife.internal.DebouncingOnClickListener {
    final RecorderHandle$$ViewBinder binder;
    final RecorderHandle handle;

    RecorderButtonClickListener(RecorderHandle$$ViewBinder bind, RecorderHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onRecorderButton();
    }
}
