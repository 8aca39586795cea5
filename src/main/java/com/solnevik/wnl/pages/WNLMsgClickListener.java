/*
 * Relays a click on the WNL message menu item to WNLFragment.onMsgClick, passing the clicked view,
 * with Butter Knife's debouncing suppressing repeats.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WNLMsgClickListener extends DebouncingOnClickListener {
    final WNLFragment$$ViewBinder binder;
    final WNLFragment fragment;

    WNLMsgClickListener(WNLFragment$$ViewBinder binder, WNLFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onMsgClick(view);
    }
}
