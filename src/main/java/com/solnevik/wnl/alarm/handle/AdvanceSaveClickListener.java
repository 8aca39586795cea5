/*
 * Relays each click that the debouncing base class lets through to AdvanceHandle.onSave, which
 * BaseHandle defines as an empty hook unless overridden.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

class AdvanceSaveClickListener extends butterknife.internal.DebouncingOnClickListener {
    final AdvanceHandle$$ViewBinder binder;
    final AdvanceHandle handle;

    AdvanceSaveClickListener(AdvanceHandle$$ViewBinder bind, AdvanceHandle target) {
        binder = bind;
        handle = target;
    }

    @Override
    public void doClick(View view) {
        handle.onSave();
    }
}
