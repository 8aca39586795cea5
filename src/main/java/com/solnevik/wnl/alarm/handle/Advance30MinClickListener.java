/*
 * Hands every click the debouncing base class accepts to AdvanceHandle.onClickAdvance, giving it
 * the clicked view as its only argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class Advance30MinClickListener extends butterknife.internal.DebouncingOnClickListener {
    final AdvanceHandle$$ViewBinder binder;
    final AdvanceHandle handle;

    Advance30MinClickListener(AdvanceHandle$$ViewBinder bind, AdvanceHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onClickAdvance(view);
    }
}
