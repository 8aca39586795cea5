package com.solnevik.wnl.alarm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * The base type is named by its qualified name because the simple name Alarm in this package means
 * the data class.
 */
public class Todo extends com.solnevik.wnl.alarm.base.Alarm {
    public Todo() {
    }

    /**
     * 行ID
     */

    public int rowId;
    public String uuid;
    /**
     * 重要程度
     */
    public int important;
    /**
     * 是否将提醒
     */
    public int alarm;
    /**
     * 是否全天
     */
    public int allDay;
    /**
     * 是否农历
     */
    public int lunar;
    /**
     * 是否同步
     */
    public int sync;
    /**
     * 是否完成
     */
    public int finish;
    /**
     * 提醒时间
     */
    public long alarmTime;
    /**
     * 内容
     */

    public String content = "";
    /**
     * 状态
     */
    public int state;
    /**
     * 完成时间
     */
    public long finishTime;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 终端类型
     */
    public int client;
    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;


    @Override
    public String getUUid() {
        return uuid;
    }

    @Override
    public long getAlarmTime() {
        return alarmTime;
    }

    @Override
    public String getName() {
        return content;
    }


    /**
     * 从Cursor中读取对象
     */
    public static Todo createTodo(Cursor c) {
        Todo todo = new Todo();

        // fromCursor reads the cursor's current row, so the cursor must already be positioned on a
        // row.
        return todo.fromCursor(c);
    }

    /**
     * 从游标中读取数据
     */
    public Todo fromCursor(Cursor c) {

        rowId = (c.getInt(c.getColumnIndex("_id")));
        uuid = c.getString(c.getColumnIndex("UUID"));
        important = (c.getInt(c.getColumnIndex("IS_IMPORTANT")));
        alarm = (c.getInt(c.getColumnIndex("IS_ALARM")));
        allDay = (c.getInt(c.getColumnIndex("IS_ALL_DAY")));
        lunar = (c.getInt(c.getColumnIndex("IS_LUNAR")));
        sync = (c.getInt(c.getColumnIndex("IS_SYNC")));
        finish = (c.getInt(c.getColumnIndex("IS_FINISH")));
        alarmTime = c.getLong(c.getColumnIndex("ALARM_TIME"));
        content = c.getString(c.getColumnIndex("CONTENT"));
        state = (c.getInt(c.getColumnIndex("STATE")));
        finishTime = (c.getLong(c.getColumnIndex("FINISH_TIME")));
        userId = c.getString(c.getColumnIndex("USER_ID"));
        client = (c.getInt(c.getColumnIndex("CLIENT")));
        createTime = c.getLong(c.getColumnIndex("CREATE_TIME"));
        updateTime = c.getLong(c.getColumnIndex("UPDATE_TIME"));

        return this;
    }

    public ContentValues createContentValues() {
        // _id is omitted, so updates never touch the key and inserts get a new one.
        ContentValues values = new ContentValues();
        values.put("UUID", uuid);
        values.put("IS_IMPORTANT", important);
        values.put("IS_ALARM", alarm);
        values.put("IS_ALL_DAY", allDay);
        values.put("IS_LUNAR", lunar);
        values.put("IS_SYNC", sync);
        values.put("IS_FINISH", finish);
        values.put("ALARM_TIME", alarmTime);
        values.put("CONTENT", content);
        values.put("STATE", state);
        values.put("FINISH_TIME", finishTime);
        values.put("USER_ID", userId);
        values.put("CLIENT", client);
        values.put("CREATE_TIME", createTime);
        values.put("UPDATE_TIME", updateTime);

        return values;
    }

    //<editor-fold desc="常用方法集">

    // <editor-fold desc="DB相关">
    public static void createTable(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE todo(_id INTEGER PRIMARY KEY," +
                "UUID TEXT," +
                "IS_IMPORTANT INTEGER," +
                "IS_ALARM INTEGER," +
                "IS_ALL_DAY INTEGER," +
                "IS_LUNAR INTEGER," +
                "IS_SYNC INTEGER," +
                "IS_FINISH INTEGER," +
                "ALARM_TIME LONG," +
                "CONTENT TEXT," +
                "STATE INTEGER," +
                "FINISH_TIME LONG," +
                "USER_ID TEXT," +
                "CLIENT INTEGER," +
                "CREATE_TIME LONG," +
                "UPDATE_TIME LONG);");
    }

    public static void updateTable(SQLiteDatabase db, int oldVersionCode, int versionCode) {

    }

    public void setIsAlarm(boolean isAlarm) {
        this.alarm = isAlarm ? 1 : 0;
    }

    @Override
    public boolean isAlarm() {
        // Only 1 counts as enabled; any other stored value reads as false.
        return this.alarm == 1;
    }

    public void setIsAllDay(boolean isAllDay) {
        this.allDay = isAllDay ? 1 : 0;
    }


    /**
     * setIsFinish and setFinish below write the same field in the same way, so either one gives
     * the same stored value.
     */
    public void setIsFinish(boolean isFinish) {
        this.finish = isFinish ? 1 : 0;
    }

    public boolean isAllDay() {
        return this.allDay == 1;
    }

    public void setIsLunar(boolean isLunar) {
        this.lunar = isLunar ? 1 : 0;
    }

    public boolean isLunar() {
        return this.lunar == 1;
    }


    public boolean isImportant() {
        return important == 1;
    }

    public void setIsImport(boolean isImport) {
        important = (isImport ? 1 : 0);
    }

    public boolean isSync() {
        return sync == 1;
    }

    public void setSync(boolean isSync) {
        sync = (isSync ? 1 : 0);
    }

    public Date getAlarmTimeDate() {
        // 0 is the unset marker and yields null instead of a date at the epoch.
        return alarmTime == 0 ? null : new Date(alarmTime);
    }

    public boolean isFinish() {
        return finish == 1;
    }

    public void setFinish(boolean finish) {
        this.finish = (finish ? 1 : 0);
    }

    /**
     * 事件过期判断
     */
    public boolean isOutDate() {
        // Compares against the current wall-clock time, so an unset alarmTime of 0 always reads as
        // out of date.
        return alarmTime < System.currentTimeMillis();
    }

    //</editor-fold>

    //</editor-fold>

}
