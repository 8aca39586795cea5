/*
 * Relays a click on the WNL add menu item to WNLFragment.onAddClick, with Butter Knife's
 * debouncing suppressing rapid repeat clicks.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WNLAddClickListener extends DebouncingOnClickListener {
    final WNLFragment$$ViewBinder binder;
    final WNLFragment fragment;

    WNLAddClickListener(WNLFragment$$ViewBinder binder, WNLFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onAddClick();
    }
}
