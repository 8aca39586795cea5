/*
 * Relays each click that the debouncing base class lets through to TimeSetHandle.onClickNoYear,
 * passing the clicked view as the argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class TimeSetNoYearClickListener extends butterknife.internal.DebouncingOnClickListener {
    final TimeSetHandle$$ViewBinder binder;
    final TimeSetHandle handle;

    TimeSetNoYearClickListener(TimeSetHandle$$ViewBinder bind, TimeSetHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onClickNoYear(view);
    }
}
