/*
 * Relays each click that the debouncing base class lets through to TimeSetHandle.onClickLunar,
 * passing along the view that was clicked.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class TimeSetLunarClickListener extends butterknife.internal.DebouncingOnClickListener {
    final TimeSetHandle$$ViewBinder binder;
    final TimeSetHandle handle;

    TimeSetLunarClickListener(TimeSetHandle$$ViewBinder bind, TimeSetHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onClickLunar(view);
    }
}
