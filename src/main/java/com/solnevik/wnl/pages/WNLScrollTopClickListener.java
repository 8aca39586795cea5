/*
 * Relays a click on the WNL top control to WNLFragment.scrollToTop, with Butter Knife's debouncing
 * suppressing rapid repeat clicks.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WNLScrollTopClickListener extends DebouncingOnClickListener {
    final WNLFragment$$ViewBinder binder;
    final WNLFragment fragment;

    WNLScrollTopClickListener(WNLFragment$$ViewBinder binder, WNLFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.scrollToTop();
    }
}
