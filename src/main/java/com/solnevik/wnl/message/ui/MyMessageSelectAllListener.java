/*
 * Handles clicks on the select-all button for a MyMessageFragment: the debouncing base class
 * passes only the first of quickly repeated clicks to doClick, with the clicked view.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on msg_all to MyMessageFragment.onSelectAll.
 */
class MyMessageSelectAllListener extends DebouncingOnClickListener {
    final MyMessageFragment$$ViewBinder binder;
    final MyMessageFragment fragment;

    MyMessageSelectAllListener(MyMessageFragment$$ViewBinder binder, MyMessageFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onSelectAll(v);
    }
}
