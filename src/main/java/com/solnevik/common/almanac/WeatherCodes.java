package com.solnevik.common.almanac;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.LunarDate;
import com.solnevik.core.date.lunar.LunarConstants;
import com.solnevik.core.date.lunar.SolarTerms;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Builds the almanac details of a day for AlmanacHelper.getHLDetailInfo: yi/ji, 冲煞 (cs),
 * 彭祖百忌 (pzbj), 纳音五行 (wx), 吉神宜趋 (jsyq), 凶神宜忌 (xsyj), 胎神 (ts), 值神 (zs), 建除 (jc),
 * the 28 mansions (28star), the stem-branch date (ststr), the lunar month and day and the luck
 * of the twelve hours (jxArr, e.g. 甲子吉).
 * With isSolar the stem-branch year in ststr turns at 立春, else at the lunar new year.
 */
class WeatherCodes implements Callable<JSONObject> {

    private final Calendar date;
    private final boolean isSolar;

    WeatherCodes(Calendar date, boolean isSolar) {
        this.date = (Calendar) date.clone();
        this.isSolar = isSolar;
    }

    @Override
    public JSONObject call() throws Exception {
        SolarTerms st = SolarTerms.getStemsBranch(date);
        LunarDate lunar = CalendarBuilder.from(date).getLunarInfo();
        int day = st.getStemsBranchDay();
        String dayName = st.getStemsBranchDayAsString();
        String[] dz = AlmanacHelper.dayCycleIndices(date);
        String[] yiJi = AlmanacHelper.queryYiJi(dz);
        String[] advice = AlmanacHelper.getAdviceData(st.getStemsBranchMonth() % 12, dayName);

        JSONObject json = new JSONObject();
        json.put("yi", yiJi[0]);
        json.put("ji", yiJi[1]);
        json.put("cs", AlmanacHelper.csInfoOfDateTime(date, st, -2));
        json.put("pzbj", AlmanacHelper.getPZBJ(day, " "));
        json.put("wx", AlmanacHelper.getWX(dayName));
        json.put("jsyq", advice[0]);
        json.put("xsyj", advice[1]);
        json.put("ts", AlmanacHelper.insertLineBreak(advice[2]));
        json.put("zs", AlmanacHelper.getZhiSen(st.getStemsBranchMonth(), day % 12));
        json.put("jc", AlmanacHelper.getJianChuName(dz));
        json.put("28star", AlmanacHelper.get28Star(date));
        String year = isSolar ? st.getStemsBranchYearAsString() : DateUtils2.toDateString("L", date);
        json.put("ststr", year + "年 " + st.getStemsBranchMonthAsString() + "月 " + dayName + "日");
        json.put("lunarMonth", lunar.getLunarMonthAsString2());
        json.put("lunarDate", lunar.getLunarDateAsString());
        String[] jxArr = new String[12];
        for (int i = 0; i < 12; i++) {
            jxArr[i] = LunarConstants.cycleName(SolarTerms.getStemBranchHour(date, i)) + AlmanacHelper.jxOfDateTime(day, i);
        }
        json.put("jxArr", jxArr);
        return json;
    }
}
