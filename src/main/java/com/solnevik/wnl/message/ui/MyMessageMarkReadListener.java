/*
 * Handles clicks on the mark-read button for a MyMessageFragment: the debouncing base class passes
 * only the first of quickly repeated clicks to doClick, which marks all read.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on msg_markread to MyMessageFragment.markAll.
 */
class MyMessageMarkReadListener extends DebouncingOnClickListener {
    final MyMessageFragment$$ViewBinder binder;
    final MyMessageFragment fragment;

    MyMessageMarkReadListener(MyMessageFragment$$ViewBinder binder, MyMessageFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.markAll();
    }
}
