/*
 * Applies alarm flags computed in the background to one month view's day cells on the UI thread,
 * then redraws the view. Flags are matched to cells by index, and indexes past the end of the cell
 * list are skipped through getSafeItem.
 */
package com.solnevik.wnl.views;

import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.views.calendar.DayCell;

import java.util.ArrayList;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

/*事件标识提示*/
class EventFlagContinuation implements Continuation<boolean[], Void> {

    final CalendarController controller;
    final WMonthView view;
    final CancellationToken cancelToken;

    EventFlagContinuation(CalendarController calendarController,WMonthView monthView, CancellationToken cancelToken){
        this.controller = calendarController;
        this.view = monthView;
        this.cancelToken = cancelToken;
    }

    @Override
    public Void then(Task<boolean[]> task) throws Exception {
        // With no result, the cells keep the false event flags set by bindMonthView.
        if(TaskExecutors.isResultNotNull(task)){
            boolean[] flags = task.getResult();
            if(flags != null){
                ArrayList<DayCell> dayCells1 = view.getDrawData();
                for (int i = 0; i < flags.length; i++) {
                    DayCell dayCell = CollectionUtils.getSafeItem(dayCells1,i);
                    if(dayCell != null){
                        dayCell.setEvent(flags[i]);
                    }
                    // Checked after each cell, so a newer load for the same key stops this one
                    // part-way, skips the redraw and leaves the cells partly updated.
                    if(cancelToken.isCancellationRequested())//cancel task.
                        return null;
                }
                view.invalidate();
            }
        }
        return null;
    }

}
