/*
 * Fills, on a background thread, each day cell of a month view with the label drawn under its date
 * and with its holiday badge. The label follows a priority ladder. A festival above priority 8
 * always stays. Otherwise a non-empty solar term replaces it at priority 8, in red and marked big.
 * If nothing above priority 7 is left, a non-empty get39Name text replaces it at priority 7. With
 * no label at all, the lunar month name is shown on lunar day 1 and the lunar day otherwise.
 * Badges use the controller's shared work and rest drawables.
 */
package com.solnevik.wnl.views;

import android.text.TextUtils;

import com.solnevik.common.almanac.FestivalUtil;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.views.calendar.DayCell;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class FestivalLoadCallable implements Callable<Void> {
    final CalendarController controller;
    final WMonthView view;

    FestivalLoadCallable(CalendarController controller, WMonthView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public Void call() throws Exception {
        ArrayList<DayCell> dayCellList = view.getDrawData();
        for (int i = 0; i < dayCellList.size(); i++) {
            DayCell dayCell = dayCellList.get(i);
            CalendarDate calendarDate = CalendarDate.from(dayCell.getDate());
            FestivalUtil.FestivalInfo fInfo = FestivalUtil.getTopFestival(dayCell.getDate(), 3);
            boolean showBigFestival = false;
            if(fInfo != null){
                // Only priority 10 festivals are drawn red and marked big; all others are dark.
                fInfo.setColorAndBold(fInfo.priority == 10 ? 0xFFD03F3F : 0xFF111111,false);
                showBigFestival = fInfo.priority == 10;
            }
            String date39;
            // A festival of exactly priority 8 is also replaced by a term. For example, a priority
            // 9 festival on a term day keeps the festival.
            if(fInfo == null || fInfo.priority <= 8){
                date39 = calendarDate.getTermsAsString();
                if (!TextUtils.isEmpty(date39)) {
                    fInfo = new FestivalUtil.FestivalInfo(date39,8,0).setColorAndBold(0xFFD03F3F,false);
                    showBigFestival = true;
                }
            }

            // After a term is set (priority 8), this branch is skipped, so the get39Name text
            // shows only on days with no term and at most a priority 7 festival.
            if(fInfo == null || fInfo.priority <= 7){
                date39 = calendarDate.get39Name();
                if (!TextUtils.isEmpty(date39)) {
                    fInfo = new FestivalUtil.FestivalInfo(date39,7,0).setColorAndBold(0xFF111111,false);
                    showBigFestival = false;
                }
            }
            if (fInfo != null) {
                dayCell.setFestivalTextAndColor(fInfo.getDisplayName(), fInfo.color, fInfo.bold,showBigFestival);
            } else{
                if (calendarDate.getLunarDate() == 1) {
                    dayCell.setFestivalTextAndColor(dayCell.getLunarInfo().getLunarMonthAsString2(), 0xFF111111, false,false);
                } else {
                    dayCell.setFestivalTextAndColor(dayCell.getLunarInfo().getLunarDateAsString(), 0xFF111111, false,false);
                }
            }

            // -1 clears the badge, 2 uses the work drawable, and any other value uses the rest
            // drawable.
            int vocation = FestivalUtil.getVocation(dayCell.getDate());
            if (vocation != -1) {
                dayCell.setHolidayBitmap(vocation == 2 ? controller.workDrawable : controller.restDrawable);
            } else {
                dayCell.setHolidayBitmap(null);
            }
        }

        return null;
    }
}
