/*
 * Relays a click on the agenda's add control to AgendaFragment.onAddClick, with Butter Knife's
 * DebouncingOnClickListener suppressing rapid repeat clicks.
 */
package com.solnevik.wnl.pages;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AgendaAddClickListener extends DebouncingOnClickListener {
    final AgendaFragment$$ViewBinder binder;
    final AgendaFragment fragment;

    AgendaAddClickListener(AgendaFragment$$ViewBinder binder, AgendaFragment target) {
        this.binder = binder;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onAddClick();
    }
}
