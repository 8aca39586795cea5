/*
 * Bolts continuation that replaces the adapter's alarm groups with a freshly loaded list, then
 * updates the empty view and refreshes the list.
 */
package com.solnevik.wnl.pages;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class AgendaReloadCallback implements Continuation {
    final AgendaFragment fragment;

    AgendaReloadCallback(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task task) throws Exception {
        // Clearing before adding makes this a full replace rather than an append.
        this.fragment.adapter.removeAlarmGroupData();
        List list = (List) task.getResult();
        this.fragment.adapter.addAlarmGroups(list);
        // The empty view is judged on the adapter's state after the new groups are in.
        this.fragment.showEmptyWith(!this.fragment.adapter.isExistAlarmData());
        this.fragment.adapter.notifyDataSetChanged();
        return null;
    }
}
