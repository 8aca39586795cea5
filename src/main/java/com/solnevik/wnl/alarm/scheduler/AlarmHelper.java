/*
 * Persists alarms and their reminder rows in MediaDatabase, schedules and cancels system alarms
 * through AlarmScheduler, computes the next trigger time of repeating alarms, and builds grouped
 * lists of alarms, festivals and solar terms for display. A new alarm goes through addAlarmTable
 * (insert with status 3), then addAlarmTimes, which gathers its advance offsets; the noteid
 * overload of addAlarmTime computes one trigger per offset and the long overload inserts it and
 * schedules it when it lies in the future. deleteAlarmTime undoes this by cancelling every stored
 * reminder row before deleting the rows. The repeat code sets the rule: 1000 yearly, 2001–2999
 * every N months, 3001–3999 every N days, above 4000 a weekday bitmask. No state is kept in the
 * class; every method works on the MediaDatabase singleton and the user id from UserSession.
 */
package com.solnevik.wnl.alarm.scheduler;

import bolts.Task;

import android.text.TextUtils;

import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.FestivalUtil;
import com.solnevik.common.preferences.AppConfig;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.lunar.LunarConstants;
import com.solnevik.core.date.lunar.SolarTerms;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.alarm.model.AlarmCardItem;
import com.solnevik.wnl.alarm.model.AlarmGroup;
import com.solnevik.wnl.alarm.model.FestivalGroup;
import com.solnevik.wnl.alarm.model.FestivalItem;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.AlarmTime;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.util.AlarmTimeUtils;
import com.solnevik.wnl.alarm.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 闹钟数据的加载、保存及提醒时间的计算
 */
public class AlarmHelper {
    /**
     * 异步加载闹钟数据
     */
    public static Task loadMainAlarmData(final boolean checkDelete) {
        // Runs LoadMainAlarmTask on the shared TaskExecutors executor and hands back the Task;
        // checkDelete is passed unchanged to the task's constructor.
        return Task.call(new LoadMainAlarmTask(checkDelete),
                TaskExecutors.executor);
    }

    /**
     * 获取一些待办信息
     */
    public static AlarmGroup getTodoGroup(List<Todo> data) {
        AlarmGroup group = null;
        if (data != null && !data.isEmpty()) {
            group = new AlarmGroup(0);
            for (Todo alarmVo : data) {
                if (!alarmVo.isFinish()) {
                    group.addTodoinfo(alarmVo);
                }
            }

        }
        return group;

    }

    /**
     * 异步加载搜索数据
     */
    public static Task loadAllSearchData() {
        // Same pattern as loadMainAlarmData: the search load runs on TaskExecutors.executor and
        // the caller gets the Task back.
        return Task.call(new LoadAllSearchTask(),
                TaskExecutors.executor);
    }

    /**
     * 删除闹钟表和闹钟列表的数据
     */
    public static void deleteAlarmTable(Alarm alarm) {
        // updateTime is stamped before the branch, so a row that is kept as deleted records when
        // it was deleted.
        alarm.updateTime = System.currentTimeMillis();
        // Status 3 is what addAlarmTable sets on insert, so a row still in that state is removed
        // outright. Any other status is kept and set to -1, which getNeedUpdateData still selects
        // while the queries that require STATUS>0 skip it.
        if (alarm.status == 3) {
            MediaDatabase.getInstance(AppContext.getAppContext()).deleteAlarmTable(alarm);
        } else {
            alarm.status = -1;
            MediaDatabase.getInstance(AppContext.getAppContext()).updateAlarmTable(alarm);
        }
        // Reminder rows are cleared in both branches, so no scheduled alarm outlives its deleted
        // alarm.
        deleteAlarmTime(alarm);
    }

    /**
     * Cancels every scheduled reminder of the alarm and then removes its rows from the reminder
     * table, matched by the alarm's uuid.
     */
    public static void deleteAlarmTime(Alarm alarm) {
        // cancel alarm
        List<AlarmTime> alarmTimeList = MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmTimesByUUid(
                alarm.getUUid());
        // The rowIds must be read here, before the rows are deleted below; each rowId is the id
        // used to cancel the system alarm scheduled for that row.
        for (AlarmTime alarmTime : alarmTimeList) {
            AlarmScheduler.cancelAlarm(AppContext.getAppContext(),
                    alarmTime.rowId);
        }
        MediaDatabase.getInstance(AppContext.getAppContext()).deleteAlarmTimeTableByUUid(alarm.uuid);
    }

    /**
     * 获取节日分组：法定节假日、二十四节气、热门节日
     */
    public static List<FestivalGroup> getFestivalGroups() {
        // Group order is fixed: legal holidays first, then the 24 solar terms, then popular
        // festivals. A group is added only when it has content.
        List<FestivalGroup> tmp = new ArrayList<FestivalGroup>();
        List<FestivalItem> ucFestCacheInfos = new ArrayList<FestivalItem>();
        List<FestivalItem> ucLawHolidays = new ArrayList<FestivalItem>();
        // Fills both lists for the 365 days after today. forHoliday is true and tomorrow is 0; the
        // method's return value is not used here because results arrive through the two list
        // arguments.
        fillFestivalOnYear(true, 0, ucFestCacheInfos, ucLawHolidays);

        if (ucLawHolidays != null && !ucLawHolidays.isEmpty()) {
            FestivalGroup group = new FestivalGroup("法定节假日", ucLawHolidays);
            tmp.add(group);
        }
        // ------------- 二十四节气 -------------------//
        int currentYear = CalendarBuilder.create().getYear();
        // getTermList returns null when no next term is found; the group is added only if isValid
        // accepts it.
        FestivalGroup solarGroup = new FestivalGroup("二十四节气", getTermList(currentYear));
        if (solarGroup.isValid()) tmp.add(solarGroup);

        // Holds FestivalUtil entries of any type other than 8 and 10, as sorted by
        // fillFestivalOnYear.
        if (ucFestCacheInfos != null && !ucFestCacheInfos.isEmpty()) {
            FestivalGroup hotGroup = new FestivalGroup("热门节日", ucFestCacheInfos);
            tmp.add(hotGroup);
        }
        return tmp;
    }

    /**
     * 计算二十四节气
     */
    public static List<FestivalItem> getTermList(int year) {
        // Returns 24 items starting from the next solar term, or null when SolarTerms reports
        // none.
        List<FestivalItem> items = new ArrayList<FestivalItem>();
        CalendarBuilder builder = CalendarBuilder.create().setYear(year);
        // first is the day-of-year the builder reports after its year is set to the requested
        // year; the next term is looked up from that day.
        int first = builder.getDayofYear();
        // term is an index from 0 to 23 into the term table, or -1 when there is none.
        int term = SolarTerms.getNextTerm(year, first);
        if (term == -1)//节气不存在
            items = null;
        else {
            for (int i = 0; i < 24; i++) {

                // Wraps past the last term into the next year. Example: term 20 gives indexes
                // 20–23 in year, then 0–19 in year+1, 24 items in all.
                int c = term + i;
                int y = year;
                if (c > 23) {
                    c = c - 24;
                    y = year + 1;
                }
                FestivalItem item = new FestivalItem();
                item.setName(LunarConstants.termNames[c]);

                // The date is built from the term's offset within year y, so wrapped terms get
                // dates in the following year.
                CalendarDate date = new CalendarDate(y, SolarTerms.getOffsetByTerm(y, c));
                item.setMillTime(date.getTimeInMillis());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 动态计算节日
     */
    public static List<FestivalUtil.FestivalInfo> fillFestivalOnYear(boolean forHoliday, int tomorrow,
                                                                     List<FestivalItem> hotFestivalItems, List<FestivalItem> legalHolidayItems) {
        // Walks the 365 days after today, sorting FestivalUtil results into the two lists passed
        // in, and adds solar term 6 (and term 23 in one zone) to the legal list.
        CalendarDate today = CalendarDate.getInstance();
        int dayOfYear = today.getDayofYear();
        int year = today.getYear();
        int term6 = SolarTerms.getOffsetByTerm(year, 6);
        int term23 = SolarTerms.getOffsetByTerm(year, 23);
        // day6 is the number of days from today to the next term 6. If it has already passed this
        // year, the days left this year are added to next year's offset. Example: offset 95 next
        // year, today day 100 of a 365-day year gives 95 + 265 = 360.
        int day6 = (term6 < dayOfYear) ? SolarTerms.getOffsetByTerm(year + 1, 6) + (today.getActualMaximum(Calendar.DAY_OF_YEAR) - dayOfYear) : term6
                - dayOfYear;
        int day23 = (term23 < dayOfYear) ? SolarTerms.getOffsetByTerm(year + 1, 23) + (today.getActualMaximum(Calendar.DAY_OF_YEAR) - dayOfYear) : term23
                - dayOfYear;

        CalendarBuilder builder = CalendarBuilder.create();
        ArrayList<FestivalUtil.FestivalInfo> festivalInfos = new ArrayList<FestivalUtil.FestivalInfo>();
        // The builder starts at today and is moved ahead before anything is read, so iteration i
        // looks at today + i + 1. That is why the checks compare i + 1 with day6 and day23. A term
        // falling on today gives 0 and is never matched.
        for (int i = 0; i < 365; i++) {
            builder.addDays(1);
            if (i + 1 == day6) {
                FestivalItem item = new FestivalItem();
                item.setName(LunarConstants.termNames[6]);
                item.setMillTime(builder.getTimeInMillils());
                legalHolidayItems.add(item);
            }
            // Term 23 is added only when the configured zone is AppConfig.zoneMac.
            if (i + 1 == day23 && AppContext.getAppConfig().getFZone() == AppConfig.zoneMac) {
                FestivalItem item = new FestivalItem();
                item.setName(LunarConstants.termNames[23]);
                item.setMillTime(builder.getTimeInMillils());
                legalHolidayItems.add(item);
            }
            // Passes the builder's current day along with forHoliday and tomorrow; days with no
            // festival are skipped.
            List<FestivalUtil.FestivalInfo> ucFestCaches = FestivalUtil.getAllFestival(builder.toCalendar(), forHoliday, tomorrow);
            if (ucFestCaches == null || ucFestCaches.isEmpty())
                continue;
            for (FestivalUtil.FestivalInfo f : ucFestCaches) {
                // Type 8 goes to neither list, type 10 only to the legal list, types above 10 to
                // both, and all other types only to the popular list.
                if (f.type != 8 &&
                        f.type != 10) {
                    hotFestivalItems.add(new FestivalItem().setName(f.name).setMillTime(builder.getTimeInMillils()));
                }
                if (f.type >= 10) {
                    legalHolidayItems.add(new FestivalItem().setName(f.name).setMillTime(builder.getTimeInMillils()));
                }
            }

        }
        // This list is never filled, so callers always get an empty list; the real output is in
        // the two list arguments.
        return festivalInfos;
    }

    /**
     * Returns null for a null alarm; otherwise the four time groups built for that single alarm.
     */
    public static List<AlarmGroup> filterRecentAlarmListInternal(Alarm alarm) {
        List<AlarmGroup> ret = null;
        if (alarm == null)
            return ret;
        List<Alarm> alarmes = new ArrayList<>();
        alarmes.add(alarm);
        ret = buildRecentAlarmGroups(alarmes);
        return ret;
    }

    /**
     * 按今天、明天、本周、以后对闹钟的下次提醒进行分组
     */
    static List<AlarmGroup> buildRecentAlarmGroups(List<Alarm> alarmVos) {
        // The four groups are always returned in this order and always present, even when they are
        // empty.
        List<AlarmGroup> ret = new ArrayList<>();
        AlarmGroup todayGroup = new AlarmGroup(1);
        AlarmGroup tomorrowGroup = new AlarmGroup(2);
        AlarmGroup thisWeekGroup = new AlarmGroup(3);
        AlarmGroup furtherGroup = new AlarmGroup(4);
        ret.add(todayGroup);
        ret.add(tomorrowGroup);
        ret.add(thisWeekGroup);
        ret.add(furtherGroup);

        CalendarDate start = new CalendarDate();
        // Start points for the search: now, one day ahead, two days ahead and seven days ahead,
        // matching the today, tomorrow, this-week and later groups.
        CalendarDate[] vLimiters = new CalendarDate[]{
                start, start.getNextDay(1), start.getNextDay(2), start.getNextDay(7)
        };

        // A repeating alarm can show up once in each group. Example, daily alarm: i=0 finds today
        // (then i=1), tomorrow (then i=2), the day after (this week, then i=3), and from the
        // seven-day start an occurrence with off 7 goes to later, which ends the loop.
        for (Alarm alarmVo : alarmVos) {
            // i 在分组后直接跳到下一个分组的起始日期
            for (int i = 0; i < vLimiters.length; ) {
                CalendarDate target = AlarmTimeUtils.getNextTime(alarmVo, vLimiters[i]);
                // No further occurrence ends the search for this alarm, so it may appear in no
                // group at all.
                if (target == null) {
                    break;
                }
                // off is the whole-day distance between the occurrence and now, taken as an
                // absolute value.
                int off = (int) Math.abs(target.getIntervalDays(start));

                if (off == 0) {
                    todayGroup.addAlarmVo(new AlarmCardItem(alarmVo, target));
                    i = 1;
                } else if (off == 1) {
                    tomorrowGroup.addAlarmVo(new AlarmCardItem(alarmVo, target));
                    i = 2;
                } else if (off >= 2 && off <= 6) {
                    thisWeekGroup.addAlarmVo(new AlarmCardItem(alarmVo, target));
                    i = 3;
                } else {
                    // Anything seven or more days away goes to the later group, and the loop
                    // stops, so that group gets at most one card per alarm.
                    furtherGroup.addAlarmVo(new AlarmCardItem(alarmVo, target));
                    break;
                }

                // A non-repeating alarm is placed only once, at its first occurrence.
                if (alarmVo.repeat == 0)
                    break;

            }
        }

        return ret;
    }

    /***
     * 获取已经设置提醒的数据
     */
    public static List<Alarm> loadExistRemindAlarm() {
        // STATUS>0 leaves out status 0 and the -1 that deleteAlarmTable uses to mark deleted rows;
        // only the current user's alarms are returned.
        String selection = "STATUS>? and USERID=? ";
        String[] selectionValues = {String.valueOf(0), UserSession.getCurrentUserId()};
        // 注意上面的语言的修改一定要保证此方法的正确性
        return MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmList(null, selection, selectionValues, null, null, null);
    }

    /***
     * 获取所有有效数据
     */
    public static List<Alarm> getAllValidAlarmTable(String sort) {
        // Same filter as loadExistRemindAlarm; sort is passed on as the ordering argument, and
        // null leaves the order to the database.
        String selection = "STATUS>? and USERID=?";
        String[] selectionValues = {String.valueOf(0), UserSession.getCurrentUserId()};
        // 注意上面的语言的修改一定要保证此方法的正确性
        return MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmList(null, selection, selectionValues, null, null, sort);
    }

    /**
     * 获得所有闹钟数据
     */
    public static List<Alarm> getAllAlarm() {
        // Unlike the two queries above, STATUS!=0 also returns the -1 rows marked deleted by
        // deleteAlarmTable.
        String selection = "STATUS!=? and USERID=?";
        String[] selectionValues = {String.valueOf(0), UserSession.getCurrentUserId()};
        // 注意上面的语言的修改一定要保证此方法的正确性
        return MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmList(null, selection, selectionValues, null, null, null);
    }

    /**
     * Fills in the bookkeeping fields and inserts the alarm. Returns the insert result, and sets
     * rowId only when that result is not -1.
     */
    public static long addAlarmTable(Alarm alarm) {
        // A uuid already present is kept; otherwise a random UUID without its dashes (32 hex
        // characters) is used.
        if (TextUtils.isEmpty(alarm.uuid)) {
            alarm.uuid = UUID.randomUUID()
                    .toString().replace("-", "");
        }
        alarm.createTime = System.currentTimeMillis();
        alarm.updateTime = System.currentTimeMillis();
        // Status 3 marks a freshly added row; deleteAlarmTable removes such rows outright instead
        // of marking them -1.
        alarm.status = 3;
        alarm.userId = UserSession.getCurrentUserId();
        alarm.client = 1;
        alarm.fixedMonth();
        long alarmTableRowId = MediaDatabase.getInstance(AppContext.getAppContext())
                .insertAlarmTable(alarm);
        if (alarmTableRowId != -1) {
            alarm.rowId = (int) alarmTableRowId;
        }
        return alarmTableRowId;
    }

    /**
     * Inserts each media row. A row with a null or empty noteUuid is tied to the given uuid; an
     * existing noteUuid is kept. Null or empty input does nothing.
     */
    public static void saveMedia(String uuid, List<Media> media) {
        if (media != null && media.size() > 0) {
            for (Media m : media) {
                if (m.noteUuid == null || m.noteUuid.equals("")) {
                    m.noteUuid = uuid;
                }
                MediaDatabase.getInstance(AppContext.getAppContext()).insertMediaTable(m);
            }
        }
    }

    /* 删除Media表及对应的文件 */
    public static void deleteMediaS(List<Media> media) {
        // The database row is deleted even when no cache directory is found; files are removed
        // only when one is.
        if (media != null && media.size() > 0) {
            for (Media m : media) {
                MediaDatabase.getInstance(AppContext.getAppContext()).deleteMediaTable(m);
                // Media type 1 uses the image directory; every other type uses the audio
                // directory.
                int type = m.getMediaType() == 1 ? ImageUtil.IMAGE_TYPE : ImageUtil.RADIO_TYPE;
                String path = ImageUtil.SNA(type);
                if (path != null) {
                    // All three paths are tried; each is deleted only when it lies under that
                    // directory.
                    deleteMediaFile(path, m.getFilePath());
                    deleteMediaFile(path, m.getUrl());
                    deleteMediaFile(path, m.getThumbnailUrl());
                }
            }
        }
    }

    /**
     * 删除media里对应的文件（仅限缓存目录下的文件）
     */
    private static void deleteMediaFile(String path, String toPath) {
        // Null or empty paths are skipped. The check is a plain string prefix test, and the result
        // of delete is ignored.
        if (toPath != null && !toPath.equals("")) {
            if (toPath.startsWith(path)) {
                File fp = new File(toPath);
                if (fp.exists()) {
                    fp.delete();
                }
            }
        }
    }

    /**
     * 保存提醒
     */
    public static void addAlarmTimes(Alarm alarm) {
        // Does nothing unless isNeedalarm is true. Otherwise collects every advance offset and
        // passes them on with the alarm's time and repeat rule.
        if (alarm.isNeedalarm()) {
            // Only positive offsets are taken, and repeated values are not merged, so two equal
            // offsets produce two reminder rows.
            List<Long> aheads = new ArrayList<>();
            if (alarm.alarmAhead1 > 0)
                aheads.add(alarm.alarmAhead1);
            if (alarm.alarmAhead2 > 0)
                aheads.add(alarm.alarmAhead2);
            if (alarm.alarmAhead3 > 0)
                aheads.add(alarm.alarmAhead3);
            if (alarm.alarmAhead4 > 0)
                aheads.add(alarm.alarmAhead4);
            if (alarm.alarmAhead5 > 0)
                aheads.add(alarm.alarmAhead5);
            if (alarm.alarmAhead6 > 0)
                aheads.add(alarm.alarmAhead6);
            try {
                // extraText6 is parsed as one more offset; text that does not parse, or a value of
                // zero or less, is skipped without error.
                if (alarm.extraText6 != null && Long.parseLong(alarm.extraText6) > 0) {
                    aheads.add(Long.parseLong(alarm.extraText6));
                }
            } catch (Exception ignored) {
            }
            // The on-time reminder is an offset of 0. If no offset at all was added, the next
            // method adds 0 itself.
            if (alarm.getOnTimeAlarm()) {
                aheads.add(0L);
            }
            long rawTime = alarm.dateTime;
            int repeat = alarm.repeat;
            CalendarDate repeatF = null;
            // The repeat end date is used only when the end type is 0; otherwise repeats have no
            // end bound.
            if (alarm.getRepeatEndType() == 0)
                repeatF = alarm.getRepeateenddate();
            // dateType 1 marks a lunar date, which changes how yearly and monthly repeats are
            // computed.
            addAlarmTime(alarm.uuid, aheads, rawTime, repeat, alarm.dateType == 1 ? true : false,
                    alarm.categoryId, alarm.day, repeatF);
        }
    }

    /**
     * 新增提醒
     *
     * @param noteid      提醒对应的uuid
     * @param aheads      提前时间点
     * @param rawTime     设置的时间点
     * @param repeat      重复方案
     * @param isLunar     是否农历时间
     * @param categoryId  分类
     * @param day         日期
     * @param repeateDays 重复结束时间
     */
    public static void addAlarmTime(String noteid, List<Long> aheads, long rawTime, int repeat, boolean isLunar, int
            categoryId, int day, CalendarDate repeateDays) {
        // Adds 0 to the caller's list, so an alarm with no offsets still gets one reminder at its
        // own time.
        if (aheads.size() == 0) {
            aheads.add(0L);
        }
        CalendarDate repeateDay = null;
        if (repeateDays != null) {
            // The end date is cloned before its time is cleared, so the caller's date is not
            // changed.
            repeateDay = repeateDays.clone().clearTime();
        }
        if (repeateDay != null) {
            // Moving to the next midnight makes the bound exclusive and includes the whole end
            // day. Example: end date the 10th gives a bound of the 11th at 00:00, so a trigger on
            // the 10th at 23:00 is kept.
            repeateDay.addDays(1);
        }
        for (int i = 0; i < aheads.size(); i++) {
            long thead = aheads.get(i);
            // For a one-off alarm the trigger is the set time minus the offset; the end date is
            // not checked.
            long result = rawTime - thead;
            if (repeat > 0) {
                result = calculateNextTime(rawTime, thead, repeat, isLunar, categoryId, day);
                // A repeating trigger on or after the bound gets no row at all for that offset.
                if (repeateDay != null && result >= repeateDay.getTimeInMillis()) {
                    continue;
                }
            }
            // Each reminder row has type 1 here.
            AlarmHelper.addAlarmTime(result, thead, noteid, 1);
        }

    }

    /**
     * 新增闹钟提醒
     *
     * @param alarmTime   闹钟时间
     * @param advanceTime 提前时间
     * @param noteId      提醒对应的note_uuid
     * @param noteType    提醒类型
     */
    public static void addAlarmTime(long alarmTime, long advanceTime,

                                    String noteId, int noteType) {
        // Inserts one reminder row and schedules it when it is still ahead of now.
        AlarmTime alarmTimeTable = new AlarmTime();
        alarmTimeTable.noteId = noteId;
        alarmTimeTable.type = noteType;
        alarmTimeTable.alarmTime = alarmTime;
        alarmTimeTable.advanceTime = advanceTime;
        alarmTimeTable.userId = UserSession.getCurrentUserId();
        // The row gets its id from the insert result, cast to int; AlarmScheduler uses that id to
        // identify the alarm.
        alarmTimeTable.rowId =
                (int) MediaDatabase.getInstance(AppContext.getAppContext())
                        .insertAlarmTimeTable(alarmTimeTable);
        // Rows with a past trigger are still stored but never scheduled.
        if (alarmTime > System.currentTimeMillis()) {
            AlarmScheduler.setAlarm(AppContext.getAppContext(), alarmTimeTable);
        }
    }

    /**
     * 更新下次的提醒时间
     */
    public static void updateNextAlarmTime(AlarmTime alarmTimeTable, int repeat, boolean isLunar, long rawTime,
                                           int categoryId, int day) {
        // Moves a repeating reminder to its next trigger once the current one is due. The row is
        // written back, but this method does not schedule it.
        long advanceTime = alarmTimeTable.advanceTime;
        // Acts only for repeating alarms whose current trigger (rawTime minus the advance) is at
        // most 30 seconds after now.
        if (repeat > 0 && rawTime - advanceTime <= System.currentTimeMillis() + 30 * 1000) {
            long result = calculateNextTime(rawTime, advanceTime, repeat, isLunar, categoryId, day);
            // If the new result is less than a minute after rawTime, it is computed again from
            // rawTime plus one minute.
            if ((result - rawTime) < 60 * 1000) {
                result = calculateNextTime(rawTime + 60 * 1000, advanceTime, repeat, isLunar, categoryId, day);
            }
            alarmTimeTable.alarmTime = result;
            MediaDatabase.getInstance(AppContext.getAppContext())
                    .insertAlarmTimeTable(alarmTimeTable);
        }
    }

    /**
     * 计算重复提醒的下一次提醒时间（已减去提前量）
     */
    public static long calculateNextTime(long rawTime, long advanceTime, int repeat, boolean isLunar,
                                         int categoryId, int day) {
        // Comparing occurrences with now plus the advance makes sure the returned trigger, the
        // occurrence minus the advance, is after now. Example: a 10-minute advance and an
        // occurrence 5 minutes away is too late, so the next period is used.
        long dealNow = System.currentTimeMillis() + advanceTime;

        // A future occurrence is used as is, except for weekly repeats (repeat > 4000), which are
        // always recomputed from the later of now and the first day, because the raw day may not
        // be one of the selected weekdays. Codes
        // that match no branch below (for example 2000, 3000, 4000) fall through to rawTime = 0,
        // and the method then returns -advanceTime.
        if (rawTime > dealNow && repeat < 4000) {
            return rawTime - advanceTime;
        }

        CalendarDate calendarDate = new CalendarDate(rawTime);
        // Yearly repeat: a lunar alarm moves by lunar years, a solar alarm keeps its month, day
        // and time.
        if (repeat == 1000) {
            if (isLunar) {
                // The original lunar day is saved first because a short month can pull it back
                // during the steps; it is set again below.
                int rawLunarDay = calendarDate.getLunarDate();
                boolean isLeap = calendarDate.isLunarLeapMonth();
                // Steps one lunar year at a time until the occurrence is at or after now plus the
                // advance.
                while (rawTime < dealNow) {
                    calendarDate = DateUtils2.getNextLunarAlarmTimeByRepeatYear(calendarDate, false, isLeap);
                    rawTime = calendarDate.getTimeInMillis();
                }
                CalendarDate calendarDate1 = new CalendarDate(rawTime);

                if (rawLunarDay > calendarDate1.getDaysInLunar())
                    //兼容问题：比如上一次提醒的日期是阴历2015-12-30，而下一次是2016-12-30，
                    //但是2016年12月份的最大日期只有29号，因此设置为最大日期
                    calendarDate1.setLunarDate(calendarDate1.getDaysInLunar());
                else
                    calendarDate1.setLunarDate(rawLunarDay);
                rawTime = calendarDate1.getTimeInMillis();
            } else {
                // Solar yearly: month, day, hour and minute come from the old occurrence and are
                // first tried in the current year.
                int month = calendarDate.getMonth();
                int date = calendarDate.getDay();
                int hour = calendarDate.getHour();
                int minutes = calendarDate.getMinutes();

                int y = new CalendarDate().getYear();

                CalendarDate tmpCalendarDate = new CalendarDate();
                // The day is set to 1 before the month is changed, so the clamp below compares the
                // day with the target month's length.
                tmpCalendarDate.setDay(1);
                tmpCalendarDate.setMonth(month);
                tmpCalendarDate.clearTime();
                tmpCalendarDate.setHour(hour);
                tmpCalendarDate.setMin(minutes);

                // Clamps to the month's length. Example: Feb 29 becomes Feb 28 in a year that is
                // not a leap year.
                if (date > tmpCalendarDate.getMaxDays())
                    tmpCalendarDate.setDay(tmpCalendarDate.getMaxDays());
                else
                    tmpCalendarDate.setDay(date);

                // If this year's date is not after now plus the advance, the same month and day in
                // the next year are used, clamped the same way.
                if (tmpCalendarDate.getTimeInMillis() > dealNow) {
                    rawTime = tmpCalendarDate.getTimeInMillis();
                } else {
                    //要设置到下一年
                    CalendarDate calendarDate1 = new CalendarDate();
                    calendarDate1.setDay(1);
                    y++;
                    calendarDate1.setYear(y);
                    calendarDate1.setMonth(month);
                    calendarDate1.clearTime();
                    calendarDate1.setHour(hour);
                    calendarDate1.setMin(minutes);
                    if (date > calendarDate1.getMaxDays()) {
                        calendarDate1.setDay(calendarDate1.getMaxDays());
                    } else {
                        calendarDate1.setDay(date);
                    }

                    rawTime = calendarDate1.getTimeInMillis();
                }
            }
        } else if (repeat > 2000 && repeat < 3000) {  // by month
            // repeat_val is the interval in months. Example: 2003 means every three months.
            int repeat_val = repeat - 2000;
            // Only a lunar interval of one month is stepped by lunar months; lunar alarms with a
            // longer interval use the solar branch below.
            if (isLunar && repeat_val == 1) {
                // Starts from the current lunar month, with the alarm's lunar day clamped to that
                // month and its hour and minute taken from the old occurrence.
                CalendarDate calendarDate1 = new CalendarDate();
                int daysinMonth = calendarDate1.getDaysInLunar();
                if (day > daysinMonth)
                    calendarDate1.setLunarDate(daysinMonth);
                else
                    calendarDate1.setLunarDate(day);

                calendarDate1.clearTime();
                calendarDate1.setHour(calendarDate.getHour());
                calendarDate1.setMin(calendarDate.getMinutes());
                if (calendarDate1.getTimeInMillis() > dealNow) {
                    rawTime = calendarDate1.getTimeInMillis();
                } else {
                    do {
                        // getNextMonth_lunar may not reset the day, so the day is clamped and set
                        // again after each step.
                        calendarDate1 = getNextMonth_lunar(calendarDate1);
                        daysinMonth = calendarDate1.getDaysInLunar();
                        if (day > daysinMonth)
                            calendarDate1.setLunarDate(daysinMonth);
                        else
                            calendarDate1.setLunarDate(day);
                        calendarDate1.clearTime();
                        calendarDate1.setHour(calendarDate.getHour());
                        calendarDate1.setMin(calendarDate.getMinutes());
                        rawTime = calendarDate1.getTimeInMillis();
                    } while (rawTime < dealNow);
                }
            } else {
                int y = calendarDate.getYear();
                int month = calendarDate.getMonth();
                int date = calendarDate.getDay();
                // For categoryId 9 the day passed in is kept; for any other category the day of
                // the old occurrence is used.
                if (categoryId != 9)
                    day = date;
                CalendarDate now = new CalendarDate();
                // num is the whole number of intervals since the old occurrence, using integer
                // division. Example: 17 months since, interval 3, gives 5, so 15 months are added.
                int num = (now.getYear() * 12 + now.getMonth() - (y * 12 + month)) / repeat_val;
                calendarDate.setDay(1);
                calendarDate = calendarDate.getNextMonth(num * repeat_val);

                if (day > calendarDate.getMaxDays())
                    calendarDate.setDay(calendarDate.getMaxDays());
                else
                    calendarDate.setDay(day);

                // If that month's date is not after now plus the advance, the interval is added
                // again until it is at or after that point.
                if (calendarDate.getTimeInMillis() > dealNow) {
                    rawTime = calendarDate.getTimeInMillis();
                } else {
                    do {
                        // The day is reset to 1 before the months are added, then clamped again,
                        // so a day-31 alarm lands on the last day of shorter months.
                        calendarDate.setDay(1);
                        calendarDate.addMonths(repeat_val);
                        if (day > calendarDate.getMaxDays())
                            calendarDate.setDay(calendarDate.getMaxDays());
                        else
                            calendarDate.setDay(day);
                        rawTime = calendarDate.getTimeInMillis();
                    } while (rawTime < dealNow);
                }

            }
        } else if (repeat > 3000 && repeat < 4000) { // by date
            int diff = repeat - 3000;
            // diffTime is the interval in milliseconds. Example: 3001 means every day, 86,400,000
            // ms.
            long diffTime = diff * 24 * 3600 * 1000L;

            // Jumps forward by whole intervals up to now plus the advance, then one more if still
            // short. Example: daily at 08:00, started three days ago, with now plus advance at
            // 10:00: three intervals reach today 08:00, which is earlier, so the result is
            // tomorrow 08:00.
            rawTime = (dealNow - rawTime) / diffTime * diffTime + rawTime;
            if (rawTime - dealNow < 0) {
                rawTime += diffTime;
            }
        } else if (repeat > 4000) { // by week
            // The low bits of diff are weekdays: bit wol-1 stands for the day whose getDayOfWeek
            // value is wol.
            int diff = repeat - 4000;
            // Starts from the later of now plus the advance and the first occurrence, so a future
            // start day is not skipped.
            CalendarDate targetDate = new CalendarDate(Math.max(dealNow, rawTime));

            targetDate.clearTime();
            targetDate.setHour(calendarDate.getHour());
            targetDate.setMin(calendarDate.getMinutes());
            int wol = targetDate.getDayOfWeek();
            // Today counts only if its bit is set and the alarm time on it is still after now plus
            // the advance.
            if (((int) (Math.pow(2, wol - 1)) & diff) > 0) { // 今天在重复的星期内
                // 确保今天的提醒时间还未过去
                if (targetDate.getTimeInMillis() > dealNow) {
                    rawTime = targetDate.getTimeInMillis();
                    return rawTime - advanceTime;
                }
            }
            // Checks the next seven days; i = 7 reaches the same weekday next week. Example: wol 3
            // with only bit 4 set: i = 1 checks bit 3, i = 2 checks bit 4 and matches, so two days
            // are added.
            for (int i = 1; i <= 7; i++) {
                int temp = wol + i;
                if (temp >= 8) {
                    temp -= 7;
                }
                temp--;
                if (((int) (Math.pow(2, temp)) & diff) > 0) {
                    targetDate.addDays(i);
                    rawTime = targetDate.getTimeInMillis();
                    return rawTime - advanceTime;
                }
            }
            // With no weekday bit set the result is 0, so the method returns minus the advance.
            rawTime = 0;

        } else {
            rawTime = 0;
        }

        // Every non-returning branch ends here, so the advance is always subtracted from the
        // chosen occurrence.
        return rawTime - advanceTime;
    }

    /**
     * 取得下一个农历月的日期
     */
    public static CalendarDate getNextMonth_lunar(CalendarDate calendar) {
        // Moves the given date to the next lunar month and returns the same object. Callers then
        // set the lunar day they want.
        int lunarYear = calendar.getLunarYear();
        int lunarMonth = calendar.getLunarMonth();
        int month = calendar.getMonth();
        // From a leap month the next month is the following regular month, or month 1 of the next
        // lunar year after month 12, on day 1.
        if (calendar.isLunarLeapMonth()) {
            if (lunarMonth == 12) {//下月为正月
                lunarYear++;
                lunarMonth = 1;
            } else {//下月为下一个正常月
                lunarMonth++;
            }
            calendar.setLunarYear(lunarYear);
            calendar.setLunarMonth(lunarMonth, false);
            calendar.setLunarDate(1);
        } else {
            int lMonth = calendar.getLunarLeapMonth();
            // If this year's leap month repeats the current month, the next month is that leap
            // month; the day is not reset in this branch.
            if (lMonth != -1 && lMonth == lunarMonth) {//下月为阴历闰月
                calendar.setLunarMonth(lunarMonth, true);
            } else {//下月为正常的一个月
                if (lunarMonth == 12) {//下月为正月
                    lunarYear++;
                    lunarMonth = 1;
                } else {
                    lunarMonth++;
                }
                calendar.setLunarYear(lunarYear);
                calendar.setLunarMonth(lunarMonth, false);
                calendar.setLunarDate(1);
            }
        }
        return calendar;
    }

    /**
     * Same rules as calculateNextTime, but compared by calendar day against now, without adding
     * the advance. An occurrence later today counts even if its time has passed.
     */
    public static long calculateNextTime2(long rawTime, long advanceTime, int repeat, boolean isLunar,
                                          int categoryId, int day) {
        long curTime = System.currentTimeMillis();
        //判断是否是在提醒当天，如果是且不是按周重复则不在此方法进行提醒计算
        if (CalendarDate.sameDay(rawTime, curTime)&&repeat < 4000) {
            // Any occurrence on today that is not a weekly repeat is returned as is, even if its
            // time has passed.
            return rawTime - advanceTime;
        }
        CalendarDate calendarDate = new CalendarDate(rawTime);
        if (repeat == 1000) {
            //循环次数为1年
            if (isLunar) {
                int rawLunarDay = calendarDate.getLunarDate();
                boolean isLeap = calendarDate.isLunarLeapMonth();
                // The yearly lunar loop also stops on an occurrence that falls today.
                while (rawTime < curTime) {
                    calendarDate = DateUtils2.getNextLunarAlarmTimeByRepeatYear(calendarDate, false, isLeap);
                    rawTime = calendarDate.getTimeInMillis();
                    if(CalendarDate.sameDay(rawTime,curTime)){
                        break;
                    }
                }
                CalendarDate calendarDate1 = new CalendarDate(rawTime);

                if (rawLunarDay > calendarDate1.getDaysInLunar())
                    calendarDate1.setLunarDate(calendarDate1.getDaysInLunar());
                else
                    calendarDate1.setLunarDate(rawLunarDay);
                rawTime = calendarDate1.getTimeInMillis();
            } else {
                //阳历的年 获取该 提醒的月 天 时分进行 开始叠加 年份，直到大于当前提醒时间
                int month = calendarDate.getMonth();
                // Unlike calculateNextTime this uses >= when clamping; the result is the same
                // because a day equal to the month length is that length.
                int date = calendarDate.getDay();
                int hour = calendarDate.getHour();
                int minutes = calendarDate.getMinutes();

                int y = new CalendarDate().getYear();

                CalendarDate tmpCalendarDate = new CalendarDate();
                tmpCalendarDate.setDay(1);
                tmpCalendarDate.setMonth(month);
                tmpCalendarDate.clearTime();
                tmpCalendarDate.setHour(hour);
                tmpCalendarDate.setMin(minutes);
                //设置当前已经过期的本次提醒 是否大于 本月的最大天数
                if (date >= tmpCalendarDate.getMaxDays())
                    tmpCalendarDate.setDay(tmpCalendarDate.getMaxDays());
                else
                    tmpCalendarDate.setDay(date);
                //判断设置后 的日期（本年内的 月，日）
                if (tmpCalendarDate.getTimeInMillis() > curTime ||
                        CalendarDate.sameDay(tmpCalendarDate.getTimeInMillis(), curTime)) {
                    // This year's date is used if it is in the future or falls today.
                    rawTime = tmpCalendarDate.getTimeInMillis();
                } else {
                    //要设置到下一年
                    CalendarDate calendarDate1 = new CalendarDate();
                    calendarDate1.setDay(1);
                    y++;
                    calendarDate1.setYear(y);
                    calendarDate1.setMonth(month);
                    calendarDate1.clearTime();
                    calendarDate1.setHour(hour);
                    calendarDate1.setMin(minutes);
                    if (date >= calendarDate1.getMaxDays()) {
                        calendarDate1.setDay(calendarDate1.getMaxDays());
                    } else {
                        calendarDate1.setDay(date);
                    }

                    rawTime = calendarDate1.getTimeInMillis();
                }
            }
            //如果提醒 是月 （分两种情况 阴历月，阳历月）
        } else if (repeat > 2000 && repeat < 3000) {  // by month
            int repeat_val = repeat - 2000;
            if (isLunar && repeat_val == 1) {
                //提醒为阴历月
                //获取一个 当前日期的 农历格式 日期对象
                CalendarDate calendarDate1 = new CalendarDate();
                //获取当前阴历日期对应月份最大天数
                int daysinMonth = calendarDate1.getDaysInLunar();
                // Same lunar monthly steps as in calculateNextTime, but with only now as the
                // bound.
                if (day > daysinMonth)//设置农历日期
                    calendarDate1.setLunarDate(daysinMonth);
                else
                    calendarDate1.setLunarDate(day);
                //清除农历日期 时分秒
                calendarDate1.clearTime();
                //设置时 分
                calendarDate1.setHour(calendarDate.getHour());
                calendarDate1.setMin(calendarDate.getMinutes());
                // Otherwise it steps lunar months until the date is not before now or falls today.
                if (calendarDate1.getTimeInMillis() > curTime) {
                    rawTime = calendarDate1.getTimeInMillis();
                } else {
                    do {
                        //递增一月
                        calendarDate1 = getNextMonth_lunar(calendarDate1);
                        //获取农历日期最大天数
                        daysinMonth = calendarDate1.getDaysInLunar();
                        //判断当前阳历天数与农历天数
                        if (day > daysinMonth)
                            calendarDate1.setLunarDate(daysinMonth);
                        else
                            calendarDate1.setLunarDate(day);
                        calendarDate1.clearTime();
                        calendarDate1.setHour(calendarDate.getHour());
                        calendarDate1.setMin(calendarDate.getMinutes());
                        rawTime = calendarDate1.getTimeInMillis();
                    } while (rawTime < curTime&&!CalendarDate.sameDay(rawTime,curTime));
                }
            } else {
                //阳历月
                int y = calendarDate.getYear();
                int month = calendarDate.getMonth();
                int date = calendarDate.getDay();
                // categoryId 9 keeps the given day here too; other categories use the occurrence's
                // own day.
                if (categoryId != 9)
                    day = date;
                CalendarDate now = new CalendarDate();
                //算出 当前月份与该提醒 差距几个月
                int num = (now.getYear() * 12 + now.getMonth() - (y * 12 + month)) / repeat_val;
                //首先设置1日之间 月份 加上差距n个月 获取一个日历对象
                calendarDate.setDay(1);
                calendarDate = calendarDate.getNextMonth(num * repeat_val);

                if (day > calendarDate.getMaxDays())
                    calendarDate.setDay(calendarDate.getMaxDays());
                else
                    calendarDate.setDay(day);

                // Same month stepping as in calculateNextTime, except that the loop also stops on
                // a date that falls today.
                if (calendarDate.getTimeInMillis() > curTime) {
                    rawTime = calendarDate.getTimeInMillis();
                } else {
                    do {
                        calendarDate.setDay(1);
                        calendarDate.addMonths(repeat_val);
                        if (day > calendarDate.getMaxDays())
                            calendarDate.setDay(calendarDate.getMaxDays());
                        else
                            calendarDate.setDay(day);
                        rawTime = calendarDate.getTimeInMillis();
                    } while (rawTime < curTime&&!CalendarDate.sameDay(rawTime,curTime));
                }

            }
        } else if (repeat > 3000 && repeat < 4000) { // by date
            //按天重复提醒
            int diff = repeat - 3000;
            long diffTime = diff * 24 * 3600 * 1000L;
            //差值取一段 最大值
            long diffL = Math.max(0, curTime - rawTime);
            //除以多少天
            rawTime = diffL / diffTime * diffTime + rawTime;
            // After whole daily intervals, a time earlier today is kept; only an earlier day gets
            // one more interval. The Math.max above keeps a future rawTime unchanged.
            if (rawTime < curTime) {
                //如果 叠加后 不是今天
                if(!CalendarDate.sameDay(rawTime,curTime))
                rawTime += diffTime;
            }
        } else if (repeat > 4000) { // by week
            //一周内的某天重复提醒
            int diff = repeat - 4000;
            //该闹钟所在日期的零点
            long rawTimeDay = new CalendarDate(rawTime).getBeginOfDayMs();
            //当前时刻 对象
            CalendarDate targetDate = new CalendarDate(curTime);

            targetDate.clearTime();
            targetDate.setHour(calendarDate.getHour());
            targetDate.setMin(calendarDate.getMinutes());

            //今天在当前周的第几天
            int wol = targetDate.getDayOfWeek();
            // Today is used when its bit is set and the alarm's first day began before now,
            // whatever the time of day.
            if (((int) (Math.pow(2, wol - 1)) & diff) > 0 && rawTimeDay < curTime) { // 今天在重复的星期内
                rawTime = targetDate.getTimeInMillis();
            } else {
                rawTime = 0;
                // Steps one day at a time and stops at the first day whose bit is set and which is
                // after the first day's midnight. If nothing matches, the result is seven days
                // ahead, not 0.
                for (int i = 1; i <= 7; i++) {
                    //计算 当前天 之后 的第i天是 本周的哪一天
                    int temp = wol + i;
                    //大于7 从新计算
                    if (temp >= 8) {
                        temp -= 7;
                    }
                    //减一是为了 对照
                    temp--;
                    int mask = (int) (Math.pow(2, temp));
                    //循环+1天 （相当于 当前天+1）
                    targetDate.addDays(1);
                    rawTime = targetDate.getTimeInMillis();
                    if ((mask & diff) > 0 && rawTime > rawTimeDay) {
                        break;
                    }
                }
            }

        } else {
            // Unknown repeat codes return rawTime minus the advance unchanged, where
            // calculateNextTime would give minus the advance.
            return rawTime - advanceTime;
        }

        return rawTime - advanceTime;
    }

    /*获取未修改成功的数据*/
    public static List<Alarm> getNeedUpdateData() {
        // Status -1 marks rows deleted by deleteAlarmTable and 3 marks rows added by
        // addAlarmTable; 2 is also selected.
        String selection = "USERID=? and STATUS in (-1,2 ,3)";

        String[] selectionValues = {UserSession.getCurrentUserId()};
        // 注意上面的语言的修改一定要保证此方法的正确性
        return MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmList(null, selection, selectionValues, null, null, null);
    }

    /**
     * 根据开始时间判断此段时间范围内是否有待办事宜及提醒
     *
     * @param dayCount  天数
     */
    public static boolean[] isExistAlarm(Calendar startDate, int dayCount, boolean[] values) {

        // A values array passed in is reused and must hold at least dayCount entries; each slot is
        // reset before it is checked.
        if (values == null) values = new boolean[dayCount];
        List<Alarm> alarms = getAllValidAlarmTable(null);
        List<Todo> todos = NotSyncTodoRepository.getValidAndNoFinishTodo();

        CalendarBuilder now = CalendarBuilder.clone(startDate);
        for (int i = 0; i < dayCount; i++) {
            values[i] = false;
            // The first pass uses the start date itself; each later pass moves one day ahead.
            now.addDays(i == 0 ? 0 : 1);
            if(now.isToday()){//针对今天支持查询按天查询并且有效的待办事项
                if (todos != null && !todos.isEmpty()) {
                    values[i] = true;
                    continue;
                }
            }
            // A null alarm list skips the alarm check here; getAlarmTablesByDate is not allowed to
            // query on its own.
            if (alarms != null) {
                List<AlarmCardItem> alarmList = getAlarmTablesByDate(alarms, now.toCalendar());
                if (alarmList != null && !alarmList.isEmpty()) {
                    values[i] = true;
                    continue;
                }
            }
        }
        return values;
    }

    /***
     * 获取指定日期的提醒
     */
    public static List<AlarmCardItem> getAlarmTablesByDate(List<Alarm> alarms,
                                                           Calendar calendar) {
        // A null list is loaded for the current user; the result is null only if that load also
        // returns null.
        if (alarms == null) {
            alarms = getAllValidAlarmTable(null);
        }
        List<AlarmCardItem> list = null;
        if (alarms != null) {
            list = new ArrayList<AlarmCardItem>();
            CalendarBuilder tempCalendar = CalendarBuilder.clone(calendar)
                    .setTime(0, 0, 0);
            // The day runs from its midnight up to the next midnight.
            long dayStart = tempCalendar.getTimeInMillils();
            long dayEnd = tempCalendar.addDays(1).getTimeInMillils();
            for (Alarm alarm : alarms) {
                // Alarms without a stored dateTime, or whose repeat ended before this day, are
                // skipped; a repeatEndDate of 0 means no end.
                if ((alarm.repeatEndDate == 0 || dayStart <= alarm.repeatEndDate) && (alarm.dateTime != 0)) {
                    //取得当天的开始时间 保存到day中
                    CalendarDate day = new CalendarDate(dayStart);
                    // Asks for the next occurrence from the day's start; one before the next
                    // midnight puts the alarm on this day.
                    CalendarDate date = AlarmTimeUtils.getNextTime(alarm, day);
                    // The end bound is exclusive, so an occurrence exactly at the next midnight
                    // belongs to the next day. The card carries the alarm's stored dateTime, not
                    // the matched occurrence.
                    if (date != null && date.getTimeInMillis() < dayEnd) {
                        list.add(new AlarmCardItem(alarm, new CalendarDate(alarm.dateTime)));
                    }
                }
            }
        }
        return list;
    }


    /*为未设置用户ID的闹钟更新用户ID*/
    public static void updateUserId() {

        // Gives the current user id to every alarm row whose USERID is empty or NULL; rows that
        // already have a user are not touched.
        MediaDatabase.getInstance(AppContext.getAppContext()).execSQL("UPDATE alarm SET USERID = '"
                + UserSession.getCurrentUserId() + "' WHERE USERID = '' or USERID is NULL");
    }
    
    /**
     * 根据默认的全天的提醒时间 调整 全天的日历类型的闹钟的提醒时间（hour min）
     */
    public static void reSetAllDayTime(int hour, int minute) {

        // Selects every alarm with ALLDAY = 1, with no user filter.
        String selection = "ALLDAY =? ";
        // 注意上面的语言的修改一定要保证此方法的正确性
        List<Alarm> tempList = MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmList(null, selection, new String[]{String.valueOf(1)}, null, null, null);
        // The date is kept and only the hour and minute change to the new all-day time.
        for (Alarm alarmTable : tempList) {
            long oldTime = alarmTable.dateTime;
            CalendarDate cDate = new CalendarDate(oldTime);
            cDate.setHour(hour);
            cDate.setMin(minute);
            long newTime = cDate.getTimeInMillis();
            alarmTable.dateTime = newTime;
            alarmTable.updateTime = System.currentTimeMillis();
            // The stored time is updated first, so the rebuilt reminders use the new time. Old
            // rows are cancelled and deleted before new ones are added, so no reminder is left
            // twice.
            MediaDatabase.getInstance(AppContext.getAppContext()).updateAlarmTable(alarmTable);
            /* 重新处理 提醒时间 */
            deleteAlarmTime(alarmTable);
            //添加alarmtime list
            addAlarmTimes(alarmTable);
        }

    }

}
