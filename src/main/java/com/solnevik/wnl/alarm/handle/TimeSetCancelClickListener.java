/*
 * Hands every click the debouncing base class accepts to TimeSetHandle.onCancel; the clicked view
 * is dropped because onCancel takes no argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class TimeSetCancelClickListener extends butterknife.internal.DebouncingOnClickListener {
    final TimeSetHandle$$ViewBinder binder;
    final TimeSetHandle handle;

    TimeSetCancelClickListener(TimeSetHandle$$ViewBinder bind, TimeSetHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onCancel();
    }
}
