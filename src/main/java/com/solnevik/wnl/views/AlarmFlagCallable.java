/*
 * Runs on a background executor to work out one alarm flag per drawn day cell of a month view,
 * starting from the date of its first cell and covering its day count.
 */
package com.solnevik.wnl.views;

import com.solnevik.wnl.alarm.scheduler.AlarmHelper;

import java.util.concurrent.Callable;

class AlarmFlagCallable implements Callable<boolean[]>{
    final CalendarController controller;
    final WMonthView view;

    AlarmFlagCallable(CalendarController controller, WMonthView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public boolean[] call() throws Exception {
        return AlarmHelper.isExistAlarm(view.getDrawData().get(0).getDate(),view.getDayCount(),null);
    }
}
