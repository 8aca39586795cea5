/*
 * Computes when an alarm fires next and builds Alarm objects from web data. getNextTime reads the
 * alarm's repeat code and hands off to a yearly, monthly, daily or weekly helper. Each helper
 * returns the start date itself while it is still ahead of now, and otherwise projects forward
 * from now. getNextTime then drops results past the repeat end date and restores the alarm's hour
 * and minute. The day and week helpers clone now before shifting it, while
 * getAlarmDefaultTime(CalendarDate) changes the date it is given. parseDataFromWeb decodes a
 * Base64 JSON payload, converts its second-based times to milliseconds and derives the date
 * fields.
 */
package com.solnevik.wnl.alarm.util;

import android.text.format.DateUtils;

import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.LunarDate;
import com.solnevik.core.util.EncodeUtils;
import com.solnevik.wnl.alarm.data.Alarm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class AlarmTimeUtils {

    /**
     * 获取闹铃的默认时间
     *
     * @return 闹铃的默认时间
     */
    public static long getAlarmDefaultTime() {
        // Starts from the current instant; the overload below applies the same 90-minute shift and
        // clearHourNext to a base the caller supplies.
        CalendarDate calDate = CalendarDate.getInstance();
        calDate.add(Calendar.MINUTE, 90);
        calDate.clearHourNext();
        return calDate.getTimeInMillis();
    }

    /**
     * 以给定时间为基准获取闹铃的默认时间
     *
     * @return 闹铃的默认时间
     */
    public static long getAlarmDefaultTime(CalendarDate calDate) {
        // Changes calDate in place, so a caller that still needs the base time must pass a copy.
        calDate.add(Calendar.MINUTE, 90);
        calDate.clearHourNext();
        return calDate.getTimeInMillis();
    }

    /**
     * 获取日程下一次执行的时间。单次日程返回日程的原设定时间。如果该时间已过去返回null
     *
     * @param alarm 闹铃
     * @return 下一次执行的闹铃
     */
    public static CalendarDate getNextTime(Alarm alarm, CalendarDate now) {
        // An alarm with dateTime 0 counts as unset and has no next time; a null now falls back to
        // a freshly constructed CalendarDate.
        if (alarm == null || alarm.dateTime == 0)
            return null;
        if (now == null) {
            now = new CalendarDate();
        }
        // now's instant is kept in milliseconds to test against the repeat end date before any
        // helper runs.
        long oldDateTime = now.getTimeInMillis();
        Integer repeat = alarm.repeat;
        // Wraps the stored start instant in a new object, so the helpers' results and the later
        // setTime never change alarm.dateTime.
        CalendarDate alarmDate = new CalendarDate(alarm.dateTime);
        int hour = alarmDate.getHour();
        int minutes = alarmDate.getMinutes();
        CalendarDate nextAlarmDate = null;
        // A null or 0 repeat is a one-off alarm that fires only at its own time; isEqAfter lets an
        // alarm due exactly now still count.
        if (repeat == null || repeat == 0) {
            // 单次日程 若设定时间大于当前时间则alarmDate有效 否则无提醒
            if (alarmDate.isEqAfter(now)) {
                nextAlarmDate = alarmDate;
            } else {
                nextAlarmDate = null;
            }
        } else {
            // Repeats are computed only when there is no end date or now is strictly before it;
            // otherwise nextAlarmDate stays null.
            boolean check = false;
            if (alarm.getRepeateenddate() == null) {
                check = true;
            } else if (oldDateTime < alarm.getRepeateenddate().getTimeInMillis()) {
                check = true;
            }
            // Repeat codes: 1000 is yearly; 2001 to 2999 is monthly with interval repeat-2000, so
            // 2003 means every 3 months; 3001 to 3999 is daily with interval repeat-3000, so 3002
            // means every 2 days; above 4000 is weekly, with repeat-4000 as a weekday bit mask.
            // The values 2000, 3000 and 4000, and any code outside these ranges, match no branch
            // and leave nextAlarmDate null.
            if (check) {
                // 需要计算
                if (repeat == 1000) {
                    // 更新提醒-按年
                    nextAlarmDate = getNextTimeByRepeatYear(alarmDate, now,
                            alarm.isLunar());
                } else if (repeat > 2000 && repeat < 3000) {
                    // 更新提醒-按月
                    nextAlarmDate = getNextTimeByRepeatMonth(alarmDate, now, repeat - 2000,
                            alarm.isLunar());
                } else if (repeat > 3000 && repeat < 4000) {
                    // 更新提醒-按天
                    nextAlarmDate = getNextTimeByRepeatDay(alarmDate, now, repeat - 3000,
                            alarm.isLunar());
                } else if (repeat > 4000) {
                    // 更新提醒-按周
                    nextAlarmDate = getNextTimeByRepeatWeek(alarmDate, now, repeat - 4000,
                            alarm.isLunar());
                }
                // A helper's date can pass the end date even when now has not, so the result is
                // checked again: an end on the 10th with a next date on the 12th gives null.
                if (alarm.getRepeateenddate() != null) {
                    // 如果已超过终止时间，则无提醒
                    if (nextAlarmDate != null && nextAlarmDate.isAfter(alarm.getRepeateenddate())) {
                        nextAlarmDate = null;
                    }
                }
            }
            // The helpers can return a date whose clock time differs from the alarm's, so the
            // alarm's own hour and minute are put back here.
            if (nextAlarmDate != null) {
                // 更正nextAlarmDate的时分
                nextAlarmDate.setTime(hour, minutes, 0);
            }
        }

        return nextAlarmDate;
    }

    // 下一次按年的闹铃时间
    public static CalendarDate getNextTimeByRepeatYear(CalendarDate calendarDate,
                                                      CalendarDate now, boolean isLunar) {
        // A yearly alarm whose start is still ahead of now, or equal to it, fires on that date;
        // only a past start is projected into now's year.
        if (calendarDate.isEqAfter(now)) {
            return calendarDate;
        } else {
            return getTimeByRepeatYear(calendarDate, now, isLunar, true);
        }
    }

    // 下一次按月的闹铃时间
    public static CalendarDate getNextTimeByRepeatMonth(CalendarDate calendarDate,
                                                       CalendarDate now, int interval, boolean isLunar) {
        // The monthly case uses the same rule: a start that is not yet past is returned unchanged.
        if (calendarDate.isEqAfter(now)) {
            return calendarDate;
        } else {
            return getTimeByRepeatMonth(calendarDate, now, interval, isLunar, true);
        }
    }

    /**
     * Finds the monthly occurrence nearest now in the requested direction, where isNext true means
     * the next one and false the previous one. The solar path counts whole months since the start
     * and moves to a multiple of interval; the lunar path works on lunar month positions.
     */
    private static CalendarDate getTimeByRepeatMonth(CalendarDate calendarDate,
                                                    CalendarDate now, int interval, boolean isLunar, boolean isNext) {
        if (calendarDate.isEqAfter(now)) {
            return calendarDate;
        }
        CalendarDate date = new CalendarDate();

        if (isLunar) {
            // The target lunar day is the start's day, clamped to the length of now's lunar month,
            // so day 30 in a 29-day month becomes 29.
            int day = calendarDate.getLunarDate();
            int month = now.getLunarMonth();
            // Months are counted as positions in which a leap month takes its own slot: in a year
            // whose leap month is 4, the leap 4th is position 5 and the regular 5th is position 6.
            int nowMonth = month
                    + (now.isAfterLunarLeap() ? 1 : 0);
            int year = now.getLunarYear();
            int maxDay = LunarDate.getLunarMaxDayInMonth(
                    now.getLunarYear(), now.getLunarMonth(),
                    now.isLunarLeapMonth());
            if (day > maxDay) {
                day = maxDay;
            }
            if (isNext) {

                // If the target day is already behind today's lunar day, the occurrence moves to
                // the next position, and past getMonthsInLunar(year) it wraps to position 1 of the
                // next lunar year.
                if (day < now.getLunarDate()) {
                    nowMonth++;
                }
                if (nowMonth > LunarDate.getMonthsInLunar(year)) {
                    nowMonth = 1;
                    year++;
                }
            } else {
                if (day > now.getLunarDate()) {
                    nowMonth--;
                }
                if (nowMonth < 0) {
                    year--;
                    nowMonth = LunarDate.getMonthsInLunar(year);
                }
            }

            boolean hasLeap = LunarDate.getLunarLeapMonth(year) != 0;
            // Converts the position back to a month and leap flag: with leap month 4, position 5
            // becomes leap month 4 and position 6 becomes regular month 5, while positions up to 4
            // are unchanged.
            boolean isLeap = hasLeap && nowMonth > LunarDate.getLunarLeapMonth(year);
            if (isLeap) {
                nowMonth--;
                isLeap = nowMonth == LunarDate.getLunarLeapMonth(year);
            }
            LunarDate l = new LunarDate(year, nowMonth, day, isLeap, 0, 0, 0);
            LunarDate.updateSolarFromLunar(l, date);
        } else {
            // Solar example with interval 3: a start one month before now gives tillNow 1 and n =
            // (3 - 1) % 3 = 2, so the candidate is two months ahead, three months after the start.
            // For tillNow 5, Java's remainder gives -2, landing three months after the start, and
            // the check below then adds the interval.
            int tillNow = Math.abs(now.getIntervalMonths(calendarDate));
            int n = (interval - tillNow) % interval;
            date = now.clone();
            // Working from day 1 keeps the month shift independent of the current day; the target
            // day is clamped afterwards, so day 31 becomes 30 in a 30-day month.
            date.setDay(1);
            if (isNext) {
                date.addMonths(n);
            } else {
                date.addMonths((-tillNow) % interval);
            }
            int day = calendarDate.getDay();
            date.setDay((day > date.getMaxDaysInMonth()) ? date.getMaxDaysInMonth()
                    : day);
            // If the clamped day has already passed this month, or for the previous direction is
            // still ahead, one more interval is applied and the day is clamped again.
            if ((isNext && date.isBefore(now)) || (!isNext && date.isAfter(now))) {
                date.setDay(1);
                date.addMonths(isNext ? interval : -interval);
                day = calendarDate.getDay();
                date.setDay((day > date.getMaxDaysInMonth()) ? date
                        .getMaxDaysInMonth() : day);
            }
        }
        return date;
    }

    // 下一次按天的闹铃时间
    public static CalendarDate getNextTimeByRepeatDay(CalendarDate calendarDate,
                                                     CalendarDate now, int interval, boolean isLunar) {
        // Daily repeats fire on the start date itself while it is not yet past.
        if (calendarDate.isEqAfter(now)) {
            return calendarDate;
        }
        // n is the number of days left until the next whole multiple of interval since the start:
        // with interval 3 and 7 days elapsed, 7 % 3 = 1 and n = 2; with 6 days elapsed, n = 0 and
        // today is the candidate.
        int n = (interval - (int) Math.abs(now.getIntervalDays(calendarDate))
                % interval)
                % interval;
        CalendarDate date = now.clone();

        date.addDays(n);
        date.setTime(calendarDate.getHour(), calendarDate.getMinutes(), 0);
        // When the candidate is today but the alarm's clock time has already passed, the next
        // occurrence is one interval later.
        if (date.isBefore(now)) {
            date.addDays(interval);
        }
        return date;
    }

    // 下一次按周的闹铃时间
    public static CalendarDate getNextTimeByRepeatWeek(CalendarDate calendarDate,
                                                      CalendarDate now, int interval, boolean isLunar) {
        // Bit dayOfWeek-1 of the mask selects a weekday: mask 5 (binary 101) matches days whose
        // getDayOfWeek() is 1 or 3.
        if ((interval & (int) Math.pow(2, calendarDate.getDayOfWeek() - 1)) > 0
                && calendarDate.isEqAfter(now)) {
            return calendarDate;
        }
        // Cloning leaves the caller's now and start date unchanged while the scan advances day by
        // day.
        CalendarDate date = (calendarDate.isAfter(now) ? calendarDate : now).clone();
        date.setTime(calendarDate.getHour(), calendarDate.getMinutes(), 0);
        if (date.isBefore(now)) {
            date.addDays(1);
        }
        // Scans at most seven days from the later of now and the start date, starting the next
        // day when today's alarm time has passed. Returns null if no day in that week matches,
        // for example with mask 0.
        for (int i = 1; i <= 7; i++) {
            if ((interval & (int) Math
                    .pow(2, date.getDayOfWeek() - 1)) > 0
                    && date.isEqAfter(calendarDate)) {
                return date;
            }
            date.addDays(1);
        }
        return null;
    }

    // 获取按年模式下最接近的时间
    public static CalendarDate getTimeByRepeatYear(CalendarDate calendarDate,
                                                  CalendarDate now, boolean isLunar, boolean isNext) {
        // Builds the occurrence of the start's month and day in now's year. If that date lies on
        // the wrong side of now, before it for isNext or after it otherwise, the method retries
        // one year forward or back.
        CalendarDate date = new CalendarDate();
        if (isLunar) {
            int month = calendarDate.getLunarMonth();
            int day = calendarDate.getLunarDate();
            // 获取农历闰月
            boolean isLeap = calendarDate.isLunarLeapMonth();
            int year = now.getLunarYear();
            // 若目标闰月与目标年的闰月不符则不按闰月计算
            boolean yearLeap = isLeap;
            // The leap flag is kept only when this year's leap month equals the start year's leap
            // month; otherwise the regular month with the same number is used.
            if (LunarDate.getLunarLeapMonth(year) != calendarDate
                    .getLunarLeapMonth()) {
                yearLeap = false;
            }
            int yearDay = day;
            // A lunar day missing from this year's month is clamped to the month's last day, so
            // day 30 in a 29-day month becomes 29.
            if (LunarDate.getLunarMaxDayInMonth(year, month, yearLeap) < day) {
                yearDay = LunarDate.getLunarMaxDayInMonth(year, month, yearLeap);
            }
            LunarDate l = new LunarDate(year, month, yearDay, yearLeap, 0, 0, 0);
            LunarDate.updateSolarFromLunar(l, date);
            if ((isNext && date.isBefore(now)) || (!isNext && date.isAfter(now))) {
                // The retry year follows the same leap and clamp rules, and isLeap is cleared when
                // that year's leap month differs from the start year's.
                int otherYear = year + (isNext ? 1 : -1);
                if (LunarDate.getLunarLeapMonth(otherYear) != calendarDate
                        .getLunarLeapMonth()) {
                    isLeap = false;
                }
                int otherDay = day;
                if ((LunarDate.getLunarMaxDayInMonth(otherYear, month, isLeap) < day)) {
                    otherDay = LunarDate.getLunarMaxDayInMonth(otherYear, month, isLeap);
                }
                l = new LunarDate(otherYear, month, otherDay, isLeap, 0, 0, 0);
                LunarDate.updateSolarFromLunar(l, date);
            }

        } else {
            int day = calendarDate.getDay();
            // Starting from day 1 lets the month's length be read before the start's day is
            // applied, so February 29 becomes February 28 in a non-leap year.
            date.setDate(now.getYear(), calendarDate.getMonth(), 1);
            // 当月天数不足时取当月最后一天
            date.setDay((date.getMaxDaysInMonth() < day) ? date
                    .getMaxDaysInMonth() : day);
            if ((isNext && date.isBefore(now)) || (!isNext && date.isAfter(now))) {
                day = calendarDate.getDay();
                // Retries the same month and day one year forward or back, clamped again to the
                // month's length.
                date.setDate(now.getYear() + (isNext ? 1 : -1), calendarDate.getMonth(), 1);
                date.setDay((date.getMaxDaysInMonth() < day) ? date
                        .getMaxDaysInMonth() : day);
            }
        }

        return date;
    }

    /**
     * 解析网页传来的Base64编码的日程数据
     */
    public static Alarm parseDataFromWeb(String webData) {
        // The input is Base64 of a JSON object; fields given in seconds are multiplied by
        // SECOND_IN_MILLIS.
        webData = EncodeUtils.base64Decode(webData);
        Alarm newAlarm = new Alarm();
        try {
            JSONObject jobj = new JSONObject(webData);
            // Missing reminder offsets stay 0; present ones are in seconds, so 600 becomes 600000
            // ms.
            long head1 = 0;
            long head2 = 0;
            long head3 = 0;
            long head4 = 0;
            long head5 = 0;
            long head6 = 0;

            if (jobj.has("alarmahead")) {
                JSONObject jhead = jobj.getJSONObject("alarmahead");
                if (jhead.has("head1")) {
                    head1 = jhead.optLong("head1") * DateUtils.SECOND_IN_MILLIS;
                }
                if (jhead.has("head2")) {
                    head2 = jhead.optLong("head2") * DateUtils.SECOND_IN_MILLIS;
                }
                if (jhead.has("head3")) {
                    head3 = jhead.optLong("head3") * DateUtils.SECOND_IN_MILLIS;
                }
                if (jhead.has("head4")) {
                    head4 = jhead.optLong("head4") * DateUtils.SECOND_IN_MILLIS;
                }
                if (jhead.has("head5")) {
                    head5 = jhead.optLong("head5") * DateUtils.SECOND_IN_MILLIS;
                }
                if (jhead.has("head6")) {
                    head6 = jhead.optLong("head6") * DateUtils.SECOND_IN_MILLIS;
                }
            }

            newAlarm.alarmAhead1 = head1;
            newAlarm.alarmAhead2 = head2;
            newAlarm.alarmAhead3 = head3;
            newAlarm.alarmAhead4 = head4;
            newAlarm.alarmAhead5 = head5;
            newAlarm.alarmAhead6 = head6;
            if (jobj.has("alarmtype"))
                newAlarm.alarmType = jobj.optInt("alarmtype");
            if (jobj.has("categoryid")) {
                newAlarm.categoryId = jobj.optInt("categoryid");
            } else {
                // Without categoryid, the category defaults to 3.
                newAlarm.categoryId = 3;
            }
            if (jobj.has("client")) {
                newAlarm.client = jobj.optInt("client");
            }

            if (jobj.has("createdate")) {
                newAlarm.createTime = jobj.optLong("createdate")
                        * DateUtils.SECOND_IN_MILLIS;
            }
            if (jobj.has("dateignore")) {
                newAlarm.dateIgnore = jobj.optInt("dateignore");
            }
            int dateType = 0;
            if (jobj.has("datetype")) {
                dateType = jobj.optInt("datetype");
            }
            newAlarm.dateType = dateType;

            String oid = jobj.optString("id");
            if (oid != null && oid.trim().length() != 0) {
                // A non-blank id is saved as JSON in extra: a numeric id stays bare, as in oid 42,
                // and any other id is quoted as a JSON string.
                newAlarm.extra = " {\"oid\":" + (oid.matches("-?\\d+") ? oid : JSONObject.quote(oid)) + "}";
            }
            // A missing isallday or needalarm counts as 0.
            newAlarm.allDay = jobj.has("isallday") ? jobj
                    .optBoolean("isallday") ? 1 : 0 : 0;

            if (jobj.has("lastupdatedate")) {
                newAlarm.updateTime = jobj.optLong("lastupdatedate")
                        * DateUtils.SECOND_IN_MILLIS;
            }
            newAlarm.needAlarm = (jobj.has("needalarm") ? jobj
                    .optBoolean("needalarm") : false) ? 1 : 0;

            if (jobj.has("note")) {
                newAlarm.note = jobj.optString("note");
            }

            // repeattype carries the repeat codes that getNextTime decodes; a missing value means
            // a one-off alarm.
            newAlarm.repeat = jobj.has("repeattype") ? jobj.optInt("repeattype") : 0;

            // A missing tdatetime gives 0, which getNextTime treats as an alarm with no time.
            long dateTime = jobj.optLong("tdatetime")
                    * DateUtils.SECOND_IN_MILLIS;
            if (newAlarm.allDay == 1) {
                CalendarDate calendarDate = new CalendarDate(dateTime);
                calendarDate.clearTime();
                // 全天日程的提醒时间（秒）
                long allDayTime = CommonConfig.getInstance().getAllDayNotifyTime();
                // All-day alarms keep their date but take the configured time of day in seconds:
                // 30600 gives hour 8 (30600 / 3600) and minute 30 (1800 / 60).
                int hour = (int) (allDayTime / 3600L);
                int min = (int) ((allDayTime - (hour * 3600)) / 60);
                calendarDate.setHour(hour);
                calendarDate.setMin(min);
                newAlarm.dateTime = calendarDate.getTimeInMillis();
            } else {
                newAlarm.dateTime = dateTime;
            }
            newAlarm.title = jobj.optString("title");

            // 根据时间参数填充其他字段
            CalendarDate date = new CalendarDate(newAlarm.dateTime);
            // dateType 1 stores the lunar year, month and day; any other value stores the solar
            // ones. Hour and minute come from the same instant either way.
            newAlarm.year = dateType == 1 ? date.getLunarYear()
                    : date.getYear();
            newAlarm.month = dateType == 1 ? date.getLunarMonth()
                    : date.getMonth();
            newAlarm.day = dateType == 1 ? date.getLunarDate()
                    : date.getDay();
            newAlarm.hour = date.getHour();
            newAlarm.minute = date.getMinutes();

        } catch (JSONException e) {
            // On a JSON error, the Alarm is returned with whatever fields were filled before the
            // failure.
            e.printStackTrace();
        }
        return newAlarm;
    }

}
