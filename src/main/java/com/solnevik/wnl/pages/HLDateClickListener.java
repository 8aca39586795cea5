/*
 * Relays a click on the HL date title to HLFragment.peekDate, with Butter Knife's debouncing
 * suppressing rapid repeat clicks.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HLDateClickListener extends DebouncingOnClickListener {
    final HLFragment$$ViewBinder binder;
    final HLFragment fragment;

    HLDateClickListener(HLFragment$$ViewBinder binder, HLFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.peekDate();
    }
}
