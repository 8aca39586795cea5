/*
 * Builds, on a background thread, the JSON the lunar card shows for one date. The date is copied
 * when the task is created, so the computation works on the copy alone. Lunar, stems-branch, solar
 * term, festival, constellation and almanac lookups are gathered under fixed keys.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.almanac.AlmanacHelper;
import com.solnevik.common.almanac.ConsDataRepo;
import com.solnevik.common.almanac.FestivalUtil;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.LunarDate;
import com.solnevik.core.date.lunar.SolarTerms;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * 计算农历卡片所需的数据
 */
class LunarDataCallable implements Callable<JSONObject> {
    /**
     * Private copy of the bean's date; later changes to the bean do not reach a task that is
     * already running.
     */
    final Calendar current;

    LunarDataCallable(LunarDisplayBean bean) {
        // Copied on the thread that sets the card's date, not on the background one.
        this.current = (Calendar) bean.currentDate.clone();
    }

    @Override
    public JSONObject call() throws Exception {
        // Only the copy is updated, so the bean's own date stays as it was.
        DateUtils2.updateTime(current);
        // The builder is made from the updated copy, so every value below refers to the same
        // moment.
        CalendarBuilder builder = CalendarBuilder.clone(current);
        SolarTerms st = builder.getStemsBranch();
        LunarDate ld = builder.getLunarInfo();
        JSONObject dataJson = new JSONObject();
        dataJson.put("date", builder.getDate());
        // Relative day label for the copy's time in milliseconds.
        dataJson.put("today", DateUtils2.getRelativeDay(current.getTimeInMillis()));
        dataJson.put("term", st.getTermsAsString());
        // Lunar month text followed by lunar day text, with no separator.
        dataJson.put("lunarMD", ld.getLunarMonthAsString2() + ld.getLunarDateAsString());
        dataJson.put("week", builder.getWeekCN());
        dataJson.put("festList", FestivalUtil.getAllFestivalWith39(builder.toCalendar(), false, 2));
        // For example, week 12 of the year is stored as "第12周".
        dataJson.put("yweek", String.format("第%d周", builder.getWeekOfYear()));
        dataJson.put("consname", ConsDataRepo.getConsName(builder.toCalendar()));
        // Five parts in order: year stems-branch with the zodiac animal in brackets, then the
        // month, day and hour stems-branch, each followed by its unit character.
        dataJson.put("lunarAll",
                String.format("%s[%s]年 %s月 %s日 %s时", st.getStemsBranchYearAsString(), st.getAnim(),
                        st.getStemsBranchMonthAsString(), st.getStemsBranchDayAsString(),
                        st.getStemsBranchHourAsString()));

        // Index 0 goes to "yi" and index 1 to "ji", so the array needs at least two entries.
        String[] arr = AlmanacHelper.getSimpleSAInfo(builder.toCalendar());
        dataJson.put("yi", arr[0]);
        dataJson.put("ji", arr[1]);

        return dataJson;
    }
}
