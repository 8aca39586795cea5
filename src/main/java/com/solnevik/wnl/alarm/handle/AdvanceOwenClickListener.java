/*
 * Hands every click the debouncing base class accepts to AdvanceHandle.onClickAdvance8 with the
 * clicked view, not to the onClickAdvance handler the time listeners share.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class AdvanceOwenClickListener extends butterknife.internal.DebouncingOnClickListener {
    final AdvanceHandle$$ViewBinder binder;
    final AdvanceHandle handle;

    AdvanceOwenClickListener(AdvanceHandle$$ViewBinder bind, AdvanceHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onClickAdvance8(view);
    }
}
