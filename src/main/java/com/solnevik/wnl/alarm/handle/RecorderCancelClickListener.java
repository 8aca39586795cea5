/*
 * Relays each click that the debouncing base class lets through to
 * RecorderHandle.onRecorderCancel, dropping the clicked view since the method takes no argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class RecorderCancelClickListener extends butterknife.internal.DebouncingOnClickListener {
    final RecorderHandle$$ViewBinder binder;
    final RecorderHandle handle;

    RecorderCancelClickListener(RecorderHandle$$ViewBinder bind, RecorderHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onRecorderCancel();
    }
}
