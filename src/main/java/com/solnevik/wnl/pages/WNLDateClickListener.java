/*
 * Relays a click on the WNL title to WNLFragment.peekDate, with Butter Knife's debouncing
 * suppressing rapid repeat clicks.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WNLDateClickListener extends DebouncingOnClickListener {
    final WNLFragment$$ViewBinder binder;
    final WNLFragment fragment;

    WNLDateClickListener(WNLFragment$$ViewBinder binder, WNLFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.peekDate();
    }
}
