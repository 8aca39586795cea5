/*
 * Relays each click that the debouncing base class lets through to RepeatHandle.onRepeat, giving
 * it the clicked view as its argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class RepeatClickListener3 extends butterknife.internal.DebouncingOnClickListener {
    final RepeatHandle$$ViewBinder binder;
    final RepeatHandle handle;

    RepeatClickListener3(RepeatHandle$$ViewBinder bind, RepeatHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onRepeat(view);
    }
}
