/*
 * Relays each click that the debouncing base class lets through to RepeatHandle.onClickEndGround;
 * the clicked view is dropped because that method takes no argument.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class RepeatEndGroundClickListener extends butterknife.internal.DebouncingOnClickListener {
    final RepeatHandle$$ViewBinder binder;
    final RepeatHandle handle;

    RepeatEndGroundClickListener(RepeatHandle$$ViewBinder bind, RepeatHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onClickEndGround();
    }
}
