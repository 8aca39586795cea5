/*
 * Debounced click listener that forwards each accepted click to TimeExplain.onClickLook.
 */
package com.solnevik.wnl.tools;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LookClickListener extends DebouncingOnClickListener {
    final TimeExplain explain;
    final TimeExplain$$ViewBinder binder;

    LookClickListener(TimeExplain$$ViewBinder timeExplain$$ViewBinder, TimeExplain timeExplain) {
        this.binder = timeExplain$$ViewBinder;
        this.explain = timeExplain;
    }

    /**
     * Called by the debouncing base class, which drops repeat clicks that arrive before it
     * re-enables itself.
     */
    public void doClick(View view) {
        explain.onClickLook();
    }
}
