/*
 * Background callable that loads the hour entries for TimeExplain's current date and wraps them
 * with a mode flag. The flag is 0 for the by-date list and 1 when the code falls back to the
 * second almanac lookup.
 */
package com.solnevik.wnl.tools;

import android.content.ContentValues;

import com.solnevik.common.almanac.AlmanacHelper;
import com.solnevik.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class TimeDataLoader implements Callable<TimeExplain.TimeExplainData> {
    final TimeExplain explain;

    TimeDataLoader(TimeExplain timeExplain) {
        this.explain = timeExplain;
    }

    public TimeExplain.TimeExplainData call() throws Exception {
        int i = 0;
        ArrayList<ContentValues> allTimeSABYDate = AlmanacHelper.getAllTimeSABYDate(explain.mCalendar.toCalendar());
        // Mode stays 1 even if the fallback list is empty too.
        if (CollectionUtils.isEmptyCollection(allTimeSABYDate)) {
            allTimeSABYDate = AlmanacHelper.getAllTimeJX(explain.mCalendar.toCalendar());
            i = 1;
        }
        return explain.new TimeExplainData(allTimeSABYDate, i);
    }
}
