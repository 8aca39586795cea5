/*
 * Holds one synced agenda entry and its attached photos and recordings as plain fields behind
 * getters and setters. Nothing is checked or converted, so codes and times stay as they are given.
 * The accessors follow the JavaBean pattern, so a bean-based JSON mapper matches each property to
 * the key of the same name. Fields that are never set keep Java defaults: null for the strings,
 * the lists and repeatEndDate, and 0 or false for the rest.
 */
package com.solnevik.wnl.usercenter.sync.bean;

import java.util.List;

/**
 * One agenda entry (a reminder, or a todo) as the sync server takes and hands it back.
 */
public class SyncItem {

    /** The entry's uuid. */
    private String id;
    /**
     * The owner's id as text; nothing here compares it with the logged-in user.
     */
    private String userId;
    /** Times in seconds, as text. */
    private String createDate;
    private String lastUpdateDate;
    /** 0 new, 1 changed (a todo: finished), 2 deleted. */
    private int status;
    private int client;
    /**
     * Times are kept as strings while completedDate is a long, so each caller parses the text
     * fields itself; text that isn't a number is not caught here.
     */
    private String startDate;
    /** 1 lunar. */
    private int dateType;
    private int dateIgnore;
    /**
     * Boolean getters start with is, so the bean property, and the JSON key a bean mapper uses, is
     * alarm, not isAlarm.
     */
    private boolean alarm;
    private int alarmType;
    private int repeatType;
    private int repeatFrequently;
    private int repeatEndDateType;
    /** Seconds; 2100-01-01 stands for no end. */
    private Long repeatEndDate;
    /** 14 is a todo. */
    private String categoryId;
    private boolean allDay;
    private String title;
    private String note;
    private String extra;
    private boolean onTimeAlarm;
    private String endDate;
    private boolean important;
    private String locName;
    private String locLat;
    private String locLon;
    /**
     * Both lists are stored as given and may be null. The getters hand back the same list, so
     * changing it changes this item.
     */
    private List<SyncMedia> audios;
    private List<SyncMedia> pictures;
    /** The custom advance notice in seconds. */
    private long alarmAheadCustomSecend;
    /** The advance notices set, by their number (1-7). */
    private List<Integer> alarmAheadList;
    /**
     * completed and completedDate are set separately: marking an item completed doesn't set the
     * date, which stays 0 until it is set.
     */
    private boolean completed;
    private long completedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Unchecked: any int is stored, not only the codes listed above.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Any value is stored the same way; only 1 has a meaning given above.
     */
    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getDateIgnore() {
        return dateIgnore;
    }

    public void setDateIgnore(int dateIgnore) {
        this.dateIgnore = dateIgnore;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatFrequently() {
        return repeatFrequently;
    }

    public void setRepeatFrequently(int repeatFrequently) {
        this.repeatFrequently = repeatFrequently;
    }

    public int getRepeatEndDateType() {
        return repeatEndDateType;
    }

    public void setRepeatEndDateType(int repeatEndDateType) {
        this.repeatEndDateType = repeatEndDateType;
    }

    /**
     * Boxed, unlike the other numbers: null when no end date is set, so unboxing it into a long
     * needs a null check first.
     */
    public Long getRepeatEndDate() {
        return repeatEndDate;
    }

    /**
     * Null and the far end date named above are two different values, and callers have to handle
     * both.
     */
    public void setRepeatEndDate(Long repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isOnTimeAlarm() {
        return onTimeAlarm;
    }

    public void setOnTimeAlarm(boolean onTimeAlarm) {
        this.onTimeAlarm = onTimeAlarm;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLocLat() {
        return locLat;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public String getLocLon() {
        return locLon;
    }

    public void setLocLon(String locLon) {
        this.locLon = locLon;
    }

    public List<SyncMedia> getAudios() {
        return audios;
    }

    public void setAudios(List<SyncMedia> audios) {
        this.audios = audios;
    }

    public List<SyncMedia> getPictures() {
        return pictures;
    }

    public void setPictures(List<SyncMedia> pictures) {
        this.pictures = pictures;
    }

    /**
     * The property name comes from this getter and setter as they are spelled, so renaming them
     * changes the key a bean mapper reads and writes.
     */
    public long getAlarmAheadCustomSecend() {
        return alarmAheadCustomSecend;
    }

    public void setAlarmAheadCustomSecend(long alarmAheadCustomSecend) {
        this.alarmAheadCustomSecend = alarmAheadCustomSecend;
    }

    /**
     * The numbers are stored unchecked, so values outside 1 to 7 pass through unchanged.
     */
    public List<Integer> getAlarmAheadList() {
        return alarmAheadList;
    }

    public void setAlarmAheadList(List<Integer> alarmAheadList) {
        this.alarmAheadList = alarmAheadList;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getCompletedDate() {
        return completedDate;
    }

    /**
     * Takes any long; nothing here ties it to completed or to the time unit of the text dates.
     */
    public void setCompletedDate(long completedDate) {
        this.completedDate = completedDate;
    }

    /** A photo or recording of an entry: its file's keys on the file server. */
    public static class SyncMedia {

        /**
         * Static, so a mapper can create it without a SyncItem. Its fields, like the entry's, are
         * stored as given and keep null or 0 when unset.
         */
        private String id;
        private String url;
        private String thumbnailUrl;
        /**
         * fileSize and length are separate values; neither is derived from the other here.
         */
        private long fileSize;
        private long length;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }
    }
}
