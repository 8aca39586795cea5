package com.solnevik.wnl.usercenter.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.common.preferences.CommonConfig;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.alarm.util.OssClient;
import com.solnevik.wnl.usercenter.sync.bean.SyncDownloadResponse;
import com.solnevik.wnl.usercenter.sync.bean.SyncItem;
import com.solnevik.wnl.usercenter.sync.bean.SyncUploadResponse;
import com.solnevik.wnl.usercenter.sync.event.SyncCompletedEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmSyncManager {

    /**
     * 同步上传
     */
    public synchronized void upLoad(boolean clearSyncFlag) {
        // Does nothing when logged out. Also returns early when there is nothing to send, when
        // conversion fails, or when the server reply is not status 1.
        if (!UserSession.hasLogin()) {
            return;
        }

        String jsonData = "";
        OssClient.getInstance(AppContext.getAppContext()).initKey();
        List<Alarm> resultList = AlarmHelper.getNeedUpdateData();
        List<Todo> todoList = NotSyncTodoRepository.getNotSyncTodo();

        // Returns only when both lists are null or empty; either list alone is enough to start an
        // upload.
        if ((resultList == null || resultList.size() == 0) && (todoList == null || todoList.size() == 0)) {
            return;
        }

        try {
            // AlarmInfo2SynchronousBean returns a new mutable list even for null input, so addAll
            // is valid here.
            List<SyncItem> list = AlarmInfo2SynchronousBean(resultList);
            list.addAll(toDoToSync(todoList));
            jsonData = JSON.toJSONString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // jsonData is still "" if conversion threw, so nothing is posted in that case.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jsonData", jsonData);
        // The token is sent both as this form field and, through post, as a request header.
        params.put("accessToken", UserSession.getCurrentUserToken());
        params.put("appver", AppContext.appVersion);

        String response = "";
        try {
            response = post("https://www.calendar-sync.example/api2/uploaddatav2.ashx", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SyncUploadResponse jsonResult = JSON.parseObject(response, SyncUploadResponse.class);
        boolean isUploadSuccess = jsonResult != null && jsonResult.getStatus() == 1;
        if (!isUploadSuccess) {
            return;
        }
        int newStatus;
        // Maps local status after a successful upload: -1 becomes 0, 2 or 3 becomes 1, and
        // anything else becomes 0.
        for (Alarm a : resultList) {
			switch (a.status) {
			case -1:
				// 删除
				newStatus = 0;
				break;
			case 2:
			case 3:
                // 更新完成
				newStatus = 1;
				break;
			default:
				newStatus = 0;
			}
            a.status = newStatus;
            // fixedMonth runs before every insertAlarmTable call in this class, here and in
            // downLoad.
            a.fixedMonth();
            MediaDatabase.getInstance(AppContext.getAppContext()).insertAlarmTable(a);
        }
        if (todoList != null) {
            NotSyncTodoRepository.syncTodo(todoList);
		}
    }


    /**
     * 同步下载
     *
     * @param userId 打开同步界面的userId
     */
    public synchronized void downLoad(boolean clearSyncFlag, String userId, boolean forceFull) {
        if (!UserSession.hasLogin()) {
            return;
        }
        // Same preparation step as upLoad, done before any request is built.
        OssClient.getInstance(AppContext.getAppContext()).initKey();
        String response = "";
        // 上次同步时间
        SharedPreferences sp = AppContext.getAppContext().getSharedPreferences("alarm", 0);
        // Stored in milliseconds under "lastupdatetime"; 0 means nothing has been synced yet, the
        // same value forceFull uses to ask for everything.
        long alarmSyncTime = sp.getLong("lastupdatetime", 0);
        if (forceFull) {
            alarmSyncTime = 0;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent in seconds, for example 1,500,000 ms becomes "1500".
        params.put("lastUpdateDate", String.valueOf(alarmSyncTime / 1000));
        params.put("accessToken", UserSession.getCurrentUserToken());

        SyncDownloadResponse result = null;
        try {
            response = send("https://www.calendar-sync.example/api2/downloaddatav2.ashx", params);
            if (response != null) {
                result = JSON.parseObject(response, SyncDownloadResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            return;
        }
        if (result.getStatus() != 1) {
            return;
        }
        // Drops the whole result if the session no longer belongs to the userId given by the
        // caller.
        if (isUserChanged(userId)) {
            return;
        }
        List<SyncItem> list = result.getData();
        if (list == null) {
            // An absent data list is treated as empty, so the timestamp below is still saved.
            list = new ArrayList<SyncItem>();
        }
        List<Todo> todoList = new ArrayList<Todo>();
        for (SyncItem item : list) {
            // Each item is handled on its own; any Throwable, such as a NumberFormatException from
            // a bad date string, skips just that item.
            try {
                if (item.getCategoryId() != null && item.getCategoryId().equals("14")) {
                    Todo todo = toTodoItem(item);
                    if (todo != null && UserSession.hasLogin() && !isUserChanged(userId)) {
                        todoList.add(todo);
                    }
                    continue;
                }
                // Returns null if the session changed, in which case the item is skipped.
                Alarm alarm = SynchronousBean2AlarmInfo(item, userId);

                if (alarm == null) {
                    continue;
                }

                // Stops the loop instead of skipping, so no later item is written for a different
                // account.
                if (isUserChanged(userId)) {
                    break;
                }
                Alarm alarmOld = null;
                // The lookup by uuid happens only when extra is empty; an alarm with extra set is
                // always inserted as a new row.
                if (TextUtils.isEmpty(alarm.extra)) {
                    alarmOld = MediaDatabase.getInstance(AppContext.getAppContext()).getAlarmTableByUUid(
                            alarm.getUUid());
                }

                if (alarmOld != null) {
                    // Keeps the existing row id so insertAlarmTable overwrites that row, then
                    // clears the old scheduled times before they are added again below.
                    alarm.rowId = alarmOld.rowId;
                    alarm.fixedMonth();
                    MediaDatabase.getInstance(AppContext.getAppContext()).insertAlarmTable(alarm);// update
                    AlarmHelper.deleteAlarmTime(alarm);
                } else {
                    alarm.fixedMonth();
                    long rowId = MediaDatabase.getInstance(AppContext.getAppContext()).insertAlarmTable(alarm);
                    if (alarm.rowId != -1) {
                        alarm.rowId = (int) rowId;
                    }
                }
                // Schedules alarm times for every saved alarm, whether it was updated or newly
                // inserted.
                AlarmHelper.addAlarmTimes(alarm);
            } catch (Throwable e) {
            }
        }

        // Called even with an empty list.
        NotSyncTodoRepository.syncTodo(todoList);
        if (!isUserChanged(userId)) {
            // The server timestamp is in seconds and is stored in milliseconds, matching the read
            // at the top; it is skipped if the account changed during the loop.
            sp.edit().putLong("lastupdatetime", result.getTimeStamp() * 1000L).commit();
        }
        // Refresh events are posted only when the server returned at least one item.
        if (list != null && list.size() > 0) {
            EventBusUtils.postEvent(new SyncCompletedEvent());
            AlarmRefreshEvent alarmRefreshEvent = new AlarmRefreshEvent();
            alarmRefreshEvent.send();
        }
        return;
    }


    /**
     * Form POST through HttpHelper.post with the session token and a fixed client name as headers;
     * IOException reaches the caller.
     */
    public String post(String url, HashMap<String, String> paramsMap) throws IOException {
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("AccessToken", UserSession.getCurrentUserToken());
        headerParams.put("ClientName", "SampleVendor.cnCalendar.Android");
        return HttpHelper.post(url, headerParams, paramsMap);

    }

    /**
     * Same headers as post but goes through HttpHelper.load; it is used for the download request.
     */
    public String send(String url, HashMap<String, String> params) throws IOException {
        String contentStr = null;
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("AccessToken", UserSession.getCurrentUserToken());
        headerParams.put("ClientName", "SampleVendor.cnCalendar.Android");
        contentStr = HttpHelper.load(url, headerParams, params);

        return contentStr;
    }


    /**
     * 本地数据转接口数据
     */
    public List<SyncItem> AlarmInfo2SynchronousBean(List<Alarm> aList) {
        // Returns a fresh empty list for null or empty input rather than null.
        List<SyncItem> bList = new ArrayList<SyncItem>();
        if (aList == null || aList.size() == 0) {
            return bList;
        }
        for (Alarm alarm : aList) {
            SyncItem a = new SyncItem();
            a.setId(alarm.uuid);
            // Milliseconds become whole seconds as strings, for example 90,500 becomes "90".
            a.setCreateDate(String.valueOf(alarm.createTime / 1000));
            a.setLastUpdateDate(String.valueOf(alarm.updateTime / 1000));
            int status;
            // Inverse direction of the upload mapping: local -1 is sent as 2, local 2 as 1, and
            // everything else as 0. On download, server 2 becomes local 0 and anything else
            // becomes 1.
            if (alarm.status == -1) {
                status = 2;
            } else if (alarm.status == 2) {
                status = 1;
            } else if (alarm.status == 3) {
                status = 0;
            } else {
                status = 0;
            }
            a.setStatus(status);
            a.setRepeatEndDateType(alarm.getRepeatEndType());
            a.setClient(alarm.client);
            a.setStartDate(String.valueOf(alarm.dateTime / 1000));
            a.setDateType(alarm.dateType);
            a.setDateIgnore(alarm.dateIgnore);
            a.setAlarm(alarm.isNeedalarm());
            a.setAlarmType(0);
            a.setRepeatType(alarm.repeat);
            a.setRepeatFrequently(0);
            a.setCategoryId(String.valueOf(alarm.categoryId));
            a.setUserId(String.valueOf(alarm.userId));
            a.setAllDay(alarm.isAllDay());
            a.setTitle(TextUtils.isEmpty(alarm.title) ? "" : alarm.title);
            a.setNote(TextUtils.isEmpty(alarm.note) ? "" : alarm.note);
            a.setExtra(TextUtils.isEmpty(alarm.extra) ? "" : alarm.extra);
            a.setOnTimeAlarm(alarm.getOnTimeAlarm());
            // A null repeat end date is sent as 2100-01-01 in seconds, and
            // SynchronousBean2AlarmInfo turns year 2100 back into 0.
            a.setRepeatEndDate(alarm.getRepeateenddate() == null ? new CalendarDate(2100, 1, 1).getTimeInMillis() / 1000
                    : alarm.getRepeateenddate().getTimeInMillis() / 1000);
            a.setEndDate(TextUtils.isEmpty(alarm.endDate) ? "" : alarm.endDate);
            a.setImportant(alarm.favourite == 1); // 是否收藏1收藏0不收藏
            // Name and address travel as one string joined by "<@>", for example "Park<@>Main St",
            // and SynchronousBean2AlarmInfo splits them back apart. Empty coordinates are sent as
            // "0.0000".
            a.setLocName(TextUtils.isEmpty(alarm.extraText1) ? "" : alarm.extraText1 + "<@>" + alarm.extraText4);
            a.setLocLat(TextUtils.isEmpty(alarm.extraText3) ? "0.0000" : "" + alarm.extraText3);
            a.setLocLon(TextUtils.isEmpty(alarm.extraText2) ? "0.0000" : "" + alarm.extraText2);
            List<SyncItem.SyncMedia> pictureList = new ArrayList<SyncItem.SyncMedia>();
            List<SyncItem.SyncMedia> videoList = new ArrayList<SyncItem.SyncMedia>();
            List<Media> mediaList = alarm.getMediaInfo();
            if (mediaList != null) {
                for (Media media : mediaList) {
                    SyncItem.SyncMedia syncMedia = new SyncItem.SyncMedia();
                    syncMedia.setId(media.mediaUuid);
                    syncMedia.setUrl(media.getUrl());
                    syncMedia.setThumbnailUrl(media.getThumbnailUrl());
                    syncMedia.setFileSize(0L);
                    syncMedia.setLength(0L);
                    //更新媒体文件信息到服务器
                    media.updateToServer(AppContext.getAppContext());

                    // Type 1 goes to pictures and any other type to the audio list.
                    if (media.getMediaType() == 1) {
                        pictureList.add(syncMedia);
                    } else {
                        videoList.add(syncMedia);
                    }
                }
            }
            a.setAudios(videoList);
            a.setPictures(pictureList);
            // The custom advance is sent in seconds; the ahead list below tells the receiver which
            // slots are set.
            a.setAlarmAheadCustomSecend(alarm.alarmAhead6 / 1000);
            ArrayList<Integer> aheadTypes = new ArrayList<Integer>();

            // Builds a list of slot numbers for the non-zero advances, for example alarmAhead2 =
            // 1800000, alarmAhead6 = 600000 and extraText6 = "300000" give [2, 6, 7] with a custom
            // value of 600.
            addAlarmAheadType(alarm.alarmAhead1, aheadTypes, 1);
            addAlarmAheadType(alarm.alarmAhead2, aheadTypes, 2);
            addAlarmAheadType(alarm.alarmAhead3, aheadTypes, 3);
            addAlarmAheadType(alarm.alarmAhead4, aheadTypes, 4);
            addAlarmAheadType(alarm.alarmAhead5, aheadTypes, 5);
            addAlarmAheadType(alarm.alarmAhead6, aheadTypes, 6);
            // extraText6 holds a number as text; a null or non-numeric value throws and is
            // ignored, so slot 7 is left out.
            try {
                long t = Long.parseLong(alarm.extraText6);
                addAlarmAheadType(t, aheadTypes, 7);

            } catch (Exception e) {
            }
            a.setAlarmAheadList(aheadTypes);


            bList.add(a);
        }

        return bList;
    }

    private void addAlarmAheadType(Long value, List<Integer> aheadTypes, int propotyId) {
        // A null or zero advance is not added; this list is the only record the receiver has of
        // which advances are set.
        if (value != null && value != 0) {
            aheadTypes.add(propotyId);
        }
    }

    /**
     * 同步来的数据转换
     */
    public Alarm SynchronousBean2AlarmInfo(SyncItem item, String userId) {
        Alarm alarm = null;
        // Returns null when logged out or when the session user differs from userId; downLoad then
        // skips the item.
        if (!UserSession.hasLogin()) {
            return null;
        }
        if (isUserChanged(userId)) {
            return null;
        }
        alarm = new Alarm();
        // The owner comes from the current session, not from the item.
        alarm.userId = UserSession.getCurrentUserId();
        alarm.uuid = item.getId();
        // Long.parseLong throws on a null or non-numeric date; the exception is left to downLoad's
        // per-item catch.
        alarm.createTime = Long.parseLong(item.getCreateDate()) * 1000;
        alarm.updateTime = Long.parseLong(item.getLastUpdateDate()) * 1000;
        if (item.getStatus() == 2) {
            alarm.status = 0;
        } else {
            alarm.status = 1;
        }
        alarm.setRepeatEndType(item.getRepeatEndDateType());
        alarm.client = item.getClient();
        alarm.setOnTimeAlarm(item.isOnTimeAlarm());
        long dateTime = Long.parseLong(item.getStartDate()) * 1000;
        // All-day items keep the date but take their time from the configured notify time, counted
        // in seconds from midnight. For example, 30600 gives hour 8 and minute (30600 - 28800) /
        // 60 = 30.
        if (item.isAllDay()) {
            CalendarDate date = new CalendarDate(dateTime);
            date.clearTime();
            long localT = CommonConfig.getInstance().getAllDayNotifyTime();
            int hour = (int) (localT / 3600);
            int min = (int) ((localT - hour * 3600) / 60);
            date.setHour(hour);
            date.setMin(min);
            dateTime = date.getTimeInMillis();
        }
        alarm.dateTime = dateTime;
        alarm.dateType = item.getDateType();
        alarm.dateIgnore = item.getDateIgnore();
        alarm.setNeedAlarm(item.isAlarm());
        alarm.alarmType = item.getAlarmType();

        alarm.extraText3 = item.getLocLat();
        alarm.extraText2 = item.getLocLon();
        String locName = item.getLocName();
        if (locName == null || locName.equals("")) {
            alarm.extraText1 = "";
            alarm.extraText4 = "";
        } else {
            // A name needs at least two parts to be used; "Park<@>" splits into one part, because
            // String.split drops trailing empty strings, so both fields come back blank.
            String[] loc = locName.split("<@>");
            if (loc != null && loc.length >= 2) {
                alarm.extraText1 = loc[0];
                alarm.extraText4 = loc[1];
            } else {
                alarm.extraText1 = "";
                alarm.extraText4 = "";
            }
        }
        List<Media> mList = new ArrayList<Media>();
        if (item.getAudios() != null) {
            for (SyncItem.SyncMedia audio : item.getAudios()) {
                Media media = new Media();
                media.mediaType = 2;
                media.mediaUuid = audio.getId();
                media.url = audio.getUrl();
                media.thumbnailUrl = audio.getThumbnailUrl();
                media.downLoad(AppContext.getAppContext());
                mList.add(media);
            }
        }
        if (item.getPictures() != null) {
            for (SyncItem.SyncMedia pic : item.getPictures()) {
                Media media = new Media();
                media.mediaType = 1;
                media.mediaUuid = pic.getId();
                media.url = pic.getUrl();
                media.thumbnailUrl = pic.getThumbnailUrl();
                media.downLoad(AppContext.getAppContext());
                mList.add(media);
            }
        }
        // Media are saved under the alarm's uuid before the alarm itself is written by downLoad.
        AlarmHelper.saveMedia(alarm.getUUid(), mList);
        try {
            // All advances are cleared first, so only the slots in the server's list end up set
            // and unknown slot numbers are ignored.
            alarm.alarmAhead1 = 0;
            alarm.alarmAhead2 = 0;
            alarm.alarmAhead3 = 0;
            alarm.alarmAhead4 = 0;
            alarm.alarmAhead5 = 0;
            alarm.alarmAhead6 = 0;
            alarm.extraText6 = "";
            // The advance each number stands for (ms), as the agenda's advance options store them:
            // 1-5 are 15 min, 30 min, 1 h, 1 day, 3 days; 6 the custom one; 7 (extraText6) 5 min.
            long normal[] = {900000, 1800000, 3600000, 86400000, 259200000,
                    item.getAlarmAheadCustomSecend() * 1000, 300000};
            List<Integer> indexs = item.getAlarmAheadList();
            if (indexs != null) {
                for (int t : indexs) {
                    switch (t) {
                        case 1:
                            alarm.alarmAhead1 = normal[0];
                            break;
                        case 2:
                            alarm.alarmAhead2 = normal[1];
                            break;
                        case 3:
                            alarm.alarmAhead3 = normal[2];
                            break;
                        case 4:
                            alarm.alarmAhead4 = normal[3];
                            break;
                        case 5:
                            alarm.alarmAhead5 = normal[4];
                            break;
                        case 6:
                            alarm.alarmAhead6 = normal[5];
                            break;
                        case 7:
                            alarm.extraText6 = "" + normal[6];
                            break;
                        default:
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        alarm.repeat = item.getRepeatType();

        // Falls back to 3 when the id is missing or not a number and raises any value below 3 to
        // 3; for example "1" becomes 3.
        int categoryId = 3;
        try {
            categoryId = Integer.parseInt(item.getCategoryId());
            if (categoryId < 3) {
                categoryId = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        alarm.categoryId = categoryId;
        alarm.title = item.getTitle();
        alarm.note = item.getNote();
        alarm.extra = item.getExtra();
        CalendarDate date = null;
        // Only end type 0 uses the server date; any other type, a missing date, or the year-2100
        // value becomes 0.
        if (item.getRepeatEndDateType() == 0) {
            if (item.getRepeatEndDate() != null) {
                try {
                    date = new CalendarDate(item.getRepeatEndDate() * 1000);
                    // 2100年视为无结束日期
                    if (date.getYear() == 2100) {
                        date = null;
                    }
                } catch (Exception e) {
                }
            }
            alarm.repeatEndDate = date == null ? 0 : date.getTimeInMillis();
        } else {
            alarm.repeatEndDate = 0;
        }


        alarm.endDate = item.getEndDate();
        alarm.favourite = item.isImportant() ? 1 : 0;

        // For dateType 1, year, month and day are lunar values taken from the adjusted start time;
        // otherwise they are solar values. Hour and minute are always clock time.
        CalendarDate alarmDate = new CalendarDate(alarm.dateTime);
        alarm.year = (alarm.dateType == 1 ? alarmDate.getLunarYear() : alarmDate.getYear());
        alarm.month = (alarm.dateType == 1 ? alarmDate.getLunarMonth() : alarmDate.getMonth());
        alarm.day = (alarm.dateType == 1 ? alarmDate.getLunarDate() : alarmDate.getDay());
        alarm.hour = alarmDate.getHour();
        alarm.minute = alarmDate.getMinutes();

        alarm.setAllDay(item.isAllDay());
        return alarm;
    }

    /**
     * True when no user is logged in or when the current id does not equal userId; a null userId
     * therefore always counts as changed.
     */
    public boolean isUserChanged(String userId) {
        return TextUtils.isEmpty(UserSession.getCurrentUserId()) || !UserSession.getCurrentUserId().equals(userId);
    }


    public List<SyncItem> toDoToSync(List<Todo> items) {
        List<SyncItem> bList = new ArrayList<SyncItem>();
        if (items != null) {
            for (Todo data : items) {
                SyncItem item = new SyncItem();
                item.setId(data.uuid);
                item.setUserId(data.userId);
                item.setCreateDate(String.valueOf(data.createTime / 1000));// 添加时间
                item.setLastUpdateDate(String.valueOf(data.updateTime / 1000));// 修改时间
                item.setStatus(data.state);// 0新增,1已完成2,删除
                item.setClient(data.client);// 客户端版本
                item.setStartDate(String.valueOf(data.getAlarmTime() / 1000));// 日期：不计精度到秒，秒=0)
                item.setDateType(data.lunar);// 日期类型 1 农历
                item.setDateIgnore(0);
                item.setAlarm(data.isAlarm());// 是否启用定时提醒
                item.setAlarmType(0);
                item.setRepeatEndDateType(1);
                item.setRepeatType(0);// 重复类型 0不重复
                item.setRepeatFrequently(0);
                item.setCategoryId("14");
                item.setAllDay(data.isAllDay());// 是否为全天日程
                item.setTitle(TextUtils.isEmpty(data.content) ? "" : data.content);// 内容
                item.setNote("");
                item.setExtra("");// 额外描述
                item.setOnTimeAlarm(false); // 联网提醒
                // Same 2100-01-01 value the alarm upload uses for an open-ended repeat.
                item.setRepeatEndDate(new CalendarDate(2100, 1, 1).getTimeInMillis() / 1000);// 重复结束日期
                item.setEndDate("");
                item.setImportant(data.isImportant());// 是否重要
                item.setLocName(""); // 地点
                item.setLocLat("0.0000");
                item.setLocLon("0.0000");
                item.setAudios(null);
                item.setPictures(null);
                item.setAlarmAheadCustomSecend(0L);
                item.setAlarmAheadList(null);
                item.setCompleted(data.isFinish());
                item.setCompletedDate(data.finishTime / 1000);

                bList.add(item);
            }
        }

        return bList;
    }

    private Todo toTodoItem(SyncItem item) {
        Todo alarm = null;
        if (item == null) {
            return null;
        }
        alarm = new Todo();
        // The owner is taken from the session, not from the item.
        alarm.userId = UserSession.getCurrentUserId();

        // Missing or non-numeric time strings become 0 instead of throwing.
        alarm.alarmTime = parseTimeMillis(item.getStartDate());
        alarm.client = item.getClient();
        alarm.content = item.getTitle();

        alarm.createTime = parseTimeMillis(item.getCreateDate());
        alarm.updateTime = parseTimeMillis(item.getLastUpdateDate());
        // The completion time arrives in seconds and is stored in milliseconds, with null becoming
        // 0.
        alarm.finishTime = toMillis(Long.valueOf(item.getCompletedDate()));

        alarm.setIsAlarm(item.isAlarm());
        alarm.setIsAllDay(item.isAllDay());
        alarm.setIsFinish(item.isCompleted());
        alarm.setIsLunar(item.getDateType() == 1);
        alarm.setIsImport(item.isImportant());

        alarm.state = item.getStatus();
        alarm.uuid = item.getId();

        return alarm;
    }

    /**
     * Converts a seconds string to milliseconds, for example "120" becomes 120000; null or "abc"
     * becomes 0.
     */
    private long parseTimeMillis(String startDate) {
        long alarmTime = 0;
        if (startDate != null) {
            try {
                alarmTime = Long.parseLong(startDate) * 1000;
            } catch (Exception e) {
            }
        }
        return alarmTime;
    }

    private long toMillis(Long compleceTime) {
        // Null becomes 0, otherwise seconds are multiplied by 1000.
        return compleceTime == null ? 0 : compleceTime * 1000;
    }
}
