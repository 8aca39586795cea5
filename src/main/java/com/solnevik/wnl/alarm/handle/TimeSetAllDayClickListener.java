/*
 * Relays each click that the debouncing base class lets through to TimeSetHandle.onClickAllDay,
 * passing the clicked view as the argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class TimeSetAllDayClickListener extends butterknife.internal.DebouncingOnClickListener {
    final TimeSetHandle$$ViewBinder binder;
    final TimeSetHandle handle;

    TimeSetAllDayClickListener(TimeSetHandle$$ViewBinder bind, TimeSetHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onClickAllDay(view);
    }
}
