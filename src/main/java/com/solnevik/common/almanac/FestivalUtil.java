package com.solnevik.common.almanac;

import android.graphics.PointF;

import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.AppConfig;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.lunar.SolarTerms;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The festivals of a day: solar dates, lunar dates, weekdays of a month and days set by a solar
 * term, and the mainland's days off and make-up working days.
 * Priority 10 marks the big festivals (drawn in red), terms rank 8 and the 三伏/数九 names 7.
 * Types: 1 Buddhist days (shown only with the FL setting), 3 traditional lunar festivals,
 * 4 other festivals, 8 observance days (kept out of the festival lists), 11 statutory holidays.
 */
public class FestivalUtil {

    /**
     * One festival a line: kind, date, name, priority, type and a keyword where it differs from
     * the name. Kinds: S solar MMdd, L lunar MMdd (L1230 is the lunar year's last day),
     * W MMnw (n-th weekday w of month MM, w 1 = Sunday), T term offset (day before 清明: T6-1).
     */
    private static final String[] FESTIVALS = {
            "S0101|元旦|10|11", "S0214|情人节|5|4", "S0308|妇女节|5|4|国际妇女节", "S0312|植树节|5|4",
            "S0315|消费者权益日|3|8", "S0401|愚人节|3|4", "S0422|地球日|3|8|世界地球日",
            "S0501|劳动节|10|11|国际劳动节", "S0504|青年节|5|4|五四青年节", "S0512|护士节|3|8|国际护士节",
            "S0601|儿童节|6|4|国际儿童节", "S0701|建党节|5|4", "S0801|建军节|5|4", "S0910|教师节|6|4",
            "S1001|国庆节|10|11", "S1224|平安夜|5|4", "S1225|圣诞节|6|4",
            "L0101|春节|10|11", "L0115|元宵节|9|3", "L0202|龙抬头|5|3", "L0505|端午节|10|11",
            "L0707|七夕节|9|3", "L0715|中元节|6|3", "L0815|中秋节|10|11", "L0909|重阳节|9|3",
            "L1208|腊八节|8|3", "L1223|小年|6|3", "L1230|除夕|10|11",
            "L0208|释迦出家|2|1|释迦牟尼佛出家日", "L0219|观音诞|2|1|观音菩萨圣诞",
            "L0408|浴佛节|2|1|释迦牟尼佛圣诞", "L0619|观音成道|2|1|观音菩萨成道日",
            "L0919|观音出家|2|1|观音菩萨出家日", "L1208|释迦成道|2|1|释迦牟尼佛成道日",
            "W0521|母亲节|6|4", "W0631|父亲节|6|4", "W1145|感恩节|5|4",
            "T6-1|寒食节|5|3"};

    /**
     * The State Council's notice of a year, one a line: year, the days off, the make-up working
     * days (MMdd, or MMdd-MMdd for a run of days).
     */
    private static final String[] NOTICES = {
            "2024|0101 0210-0217 0404-0406 0501-0505 0608-0610 0915-0917 1001-1007|0204 0218 0407 0428 0511 0914 0929 1012",
            "2025|0101 0128-0204 0404-0406 0501-0505 0531-0602 1001-1008|0126 0208 0427 0928 1011",
            "2026|0101-0103 0215-0223 0404-0406 0501-0505 0619-0621 0925-0927 1001-1007|0104 0214 0228 0509 0920 1010"};

    public static class FestivalInfo {
        public String name;
        /** The word to look the festival up by; null where it is the name. */
        public String keyword;
        public int type;
        public int priority;
        public int color;
        public boolean bold;
        /** Where the label is drawn: x from, y to. */
        public PointF span = new PointF();

        public FestivalInfo(String name, int priority, int type) {
            this.name = name;
            this.priority = priority;
            this.type = type;
        }

        public FestivalInfo setColorAndBold(int color, boolean bold) {
            this.color = color;
            this.bold = bold;
            return this;
        }

        public String getDisplayName() {
            return name;
        }
    }

    /** The festival of the highest priority at least minPriority, null if none. */
    public static FestivalInfo getTopFestival(Calendar date, int minPriority) {
        List<FestivalInfo> all = getAllFestival(date, false, minPriority);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * The day's festivals of at least minPriority, highest priority first. Buddhist days come in
     * when the FL setting is on, except in the holiday lists (forHoliday).
     */
    public static List<FestivalInfo> getAllFestival(Calendar date, boolean forHoliday, int minPriority) {
        CalendarDate day = CalendarDate.from(date);
        boolean buddhist = !forHoliday && AppContext.getAppConfig().isFL();
        ArrayList<FestivalInfo> list = new ArrayList<>();
        for (String line : FESTIVALS) {
            String[] f = line.split("\\|");
            FestivalInfo info = new FestivalInfo(f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]));
            info.keyword = f.length > 4 ? f[4] : null;
            if (info.priority >= minPriority && (info.type != 1 || buddhist) && falls(f[0], day)) {
                list.add(info);
            }
        }
        Collections.sort(list, new Comparator<FestivalInfo>() {
            @Override
            public int compare(FestivalInfo a, FestivalInfo b) {
                return b.priority - a.priority;
            }
        });
        return list;
    }

    /** getAllFestival followed by the day's 三伏/数九 name (priority 7, type 0) where it has one. */
    public static ArrayList<FestivalInfo> getAllFestivalWith39(Calendar date, boolean forHoliday, int minPriority) {
        ArrayList<FestivalInfo> list = new ArrayList<>(getAllFestival(date, forHoliday, minPriority));
        String name = CalendarDate.from(date).get39Name();
        if (!name.isEmpty() && minPriority <= 7) {
            list.add(new FestivalInfo(name, 7, 0));
        }
        return list;
    }

    /**
     * 1 on a day off of the mainland (festival zone ZH_CN), 2 on a make-up working day, -1 on
     * other days and in other zones. A year of NOTICES has the days its notice sets. Other years
     * have the law's days and no working day: 元旦; 春节 初一 to 初三 (from 2008 to 2013 除夕 to
     * 初二, from 2025 除夕 to 初三); 清明, 端午 and 中秋 from 2008; 劳动节 May 1 (May 1-3 before
     * 2008, May 1-2 from 2025); 国庆 October 1-3.
     */
    public static int getVocation(Calendar date) {
        if (!AppConfig.zoneCn.equals(AppContext.getAppConfig().getFZone())) {
            return -1;
        }
        CalendarDate day = CalendarDate.from(date);
        int year = day.getYear();
        int md = day.getMonth() * 100 + day.getDay();
        for (String line : NOTICES) {
            String[] n = line.split("\\|");
            if (Integer.parseInt(n[0]) == year) {
                return listed(n[2], md) ? 2 : listed(n[1], md) ? 1 : -1;
            }
        }
        boolean since2008 = year >= 2008;
        boolean off = md == 101 || md >= 1001 && md <= 1003
                || md == 501 || md == 502 && (year >= 2025 || !since2008) || md == 503 && !since2008;
        int lunarMd = day.getLunarMonth() * 100 + day.getLunarDate();
        if (!day.isLunarLeapMonth()) {
            boolean eve = lunarMd / 100 == 12 && day.getLunarDate() == day.getDaysInLunar();
            off |= lunarMd == 101 || lunarMd == 102 || lunarMd == 103 && !(year >= 2008 && year <= 2013)
                    || eve && (year >= 2025 || year >= 2008 && year <= 2013);
            off |= since2008 && (lunarMd == 505 || lunarMd == 815);
        }
        off |= since2008 && day.getDayofYear() == SolarTerms.getOffsetByTerm(year, 6);
        return off ? 1 : -1;
    }

    /** Whether md is one of the days of a NOTICES list. */
    private static boolean listed(String days, int md) {
        for (String d : days.split(" ")) {
            int from = Integer.parseInt(d.substring(0, 4));
            if (md >= from && md <= (d.length() > 4 ? Integer.parseInt(d.substring(5)) : from)) {
                return true;
            }
        }
        return false;
    }

    private static boolean falls(String rule, CalendarDate day) {
        char kind = rule.charAt(0);
        if (kind == 'S') {
            return Integer.parseInt(rule.substring(1)) == day.getMonth() * 100 + day.getDay();
        } else if (kind == 'L') {
            if (day.isLunarLeapMonth()) {
                return false;
            }
            int md = Integer.parseInt(rule.substring(1));
            if (md == 1230) {
                return day.getLunarMonth() == 12 && day.getLunarDate() == day.getDaysInLunar();
            }
            return md == day.getLunarMonth() * 100 + day.getLunarDate();
        } else if (kind == 'W') {
            int month = Integer.parseInt(rule.substring(1, 3));
            int nth = rule.charAt(3) - '0';
            int weekday = rule.charAt(4) - '0';
            return day.getMonth() == month && day.getDayOfWeek() == weekday && (day.getDay() + 6) / 7 == nth;
        }
        int sign = rule.indexOf('-') > 0 ? rule.indexOf('-') : rule.indexOf('+');
        int term = Integer.parseInt(rule.substring(1, sign));
        int shift = Integer.parseInt(rule.substring(sign).replace("+", ""));
        return day.getDayofYear() == SolarTerms.getOffsetByTerm(day.getYear(), term) + shift;
    }
}
