/*
 * Runs after a festival load and redraws the month view only when the load task succeeded;
 * otherwise the view is left as drawn.
 */
package com.solnevik.wnl.views;

import com.solnevik.core.util.TaskExecutors;

import bolts.Continuation;
import bolts.Task;

class InvalidateContinuation implements Continuation<Void,Void> {

    final CalendarController controller;
    final WMonthView view;

    InvalidateContinuation(CalendarController controller, WMonthView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public Void then(Task<Void> task) throws Exception {
        if(TaskExecutors.isSuccess(task))
            view.invalidate();
        return null;
    }
}
