/*
 * Bolts continuation that adds a loaded list of alarm groups to the fragment's adapter, then
 * updates the empty view and refreshes the list.
 */
package com.solnevik.wnl.pages;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class AgendaLoadCallback implements Continuation {
    final AgendaFragment fragment;

    AgendaLoadCallback(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task task) throws Exception {
        // Existing groups are not cleared here, unlike the reload callback.
        List dd = (List) task.getResult();
        this.fragment.adapter.addAlarmGroups(dd);
        this.fragment.showEmptyWith(!this.fragment.adapter.isExistAlarmData());
        this.fragment.adapter.notifyDataSetChanged();
        return null;
    }
}
