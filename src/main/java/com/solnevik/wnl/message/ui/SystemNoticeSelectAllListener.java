/*
 * Handles clicks on the select-all button for a SystemNoticeFragment: the debouncing base class
 * passes only the first of quickly repeated clicks to doClick, together with the clicked view.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on msg_all to SystemNoticeFragment.onSelectAll.
 */
class SystemNoticeSelectAllListener extends DebouncingOnClickListener {
    final SystemNoticeFragment$$ViewBinder binder;
    final SystemNoticeFragment fragment;

    SystemNoticeSelectAllListener(SystemNoticeFragment$$ViewBinder binder, SystemNoticeFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onSelectAll(v);
    }
}
