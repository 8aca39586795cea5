/*
 * Handles group taps in the agenda's expandable list without opening or closing any group.
 */
package com.solnevik.wnl.pages;

import android.view.View;
import android.widget.ExpandableListView;

class AgendaGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AgendaFragment fragment;

    AgendaGroupClickListener(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true tells ExpandableListView the click is consumed, so its default expand or
        // collapse never runs.
        return true;
    }
}
