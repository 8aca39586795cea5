/*
 * Relays a click on the HL today control to HLFragment.onTodayClick, with Butter Knife's
 * debouncing suppressing rapid repeat clicks.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HLTodayClickListener extends DebouncingOnClickListener {
    final HLFragment$$ViewBinder binder;
    final HLFragment fragment;

    HLTodayClickListener(HLFragment$$ViewBinder binder, HLFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onTodayClick();
    }
}
