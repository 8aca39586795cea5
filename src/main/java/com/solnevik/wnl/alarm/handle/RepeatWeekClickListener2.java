/*
 * Hands every click the debouncing base class accepts to RepeatHandle.onWeekRepeat with the
 * clicked view, the handler shared with the other week listeners.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class RepeatWeekClickListener2 extends butterknife.internal.DebouncingOnClickListener {
    final RepeatHandle$$ViewBinder binder;
    final RepeatHandle handle;

    RepeatWeekClickListener2(RepeatHandle$$ViewBinder bind, RepeatHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onWeekRepeat(view);
    }
}
