/*
 * Handles clicks on the delete button for a SystemNoticeFragment: the debouncing base class passes
 * only the first of quickly repeated clicks to doClick, which calls the fragment's delete.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on msg_del to SystemNoticeFragment.onDelete.
 */
class SystemNoticeDeleteListener extends DebouncingOnClickListener {
    final SystemNoticeFragment$$ViewBinder binder;
    final SystemNoticeFragment fragment;

    SystemNoticeDeleteListener(SystemNoticeFragment$$ViewBinder binder, SystemNoticeFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onDelete();
    }
}
