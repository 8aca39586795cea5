/*
 * Relays each click that the debouncing base class lets through to AdvanceHandle.onCancel; the
 * clicked view is dropped because onCancel takes no argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class AdvanceCancelClickListener extends butterknife.internal.DebouncingOnClickListener {
    final AdvanceHandle$$ViewBinder binder;
    final AdvanceHandle handle;

    AdvanceCancelClickListener(AdvanceHandle$$ViewBinder bind, AdvanceHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onCancel();
    }
}
