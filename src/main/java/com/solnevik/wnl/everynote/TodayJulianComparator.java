/*
 * Orders alarm card items by passing each comparison to the left item's compareTodayTo, along with
 * the Julian day for today captured at construction.
 */
package com.solnevik.wnl.everynote;

import com.solnevik.wnl.alarm.model.AlarmCardItem;

import java.util.Comparator;

class TodayJulianComparator implements Comparator<AlarmCardItem> {
        final LoadAlarmCardsTask task;
        final int julianToday;

        TodayJulianComparator(LoadAlarmCardsTask task,int jt) {
            this.task = task;
            this.julianToday=jt;
        }

        @Override
        public int compare(AlarmCardItem left, AlarmCardItem right) {
            return left.compareTodayTo(right,julianToday);
        }

    }
