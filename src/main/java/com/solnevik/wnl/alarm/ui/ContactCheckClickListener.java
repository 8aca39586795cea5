package com.solnevik.wnl.alarm.ui;

import android.view.View;

import com.solnevik.wnl.alarm.model.ContactItem;

/**
 * Ticks the row's contact as the one picked, or unticks it when it was ticked: one contact at a
 * time. The row's context is the contacts screen, which keeps the pick.
 */
class ContactCheckClickListener implements View.OnClickListener {

    final ContactsActivity.ContactAdapter adapter;

    final boolean wasChecked;

    final int position;

    ContactCheckClickListener(ContactsActivity.ContactAdapter adapter, boolean wasChecked, int position) {
        this.adapter = adapter;
        this.wasChecked = wasChecked;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ContactsActivity activity = (ContactsActivity) view.getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            ((ContactItem) adapter.getItem(i)).setChecked(!wasChecked && i == position);
        }
        activity.selectedIndex = wasChecked ? -1 : position;
        adapter.notifyDataSetChanged();
    }
}
