/*
 * Maps one row of the alarm_time table, which ties a record id (NOTE_ID) to an alarm time and an
 * advance time. fromCursor reads every column including _id, createContentValues writes all but
 * _id, and createTable declares the same names, so the three must change together. The type value
 * decides which of isAlarm, isTodo and isLady returns true: 1, 2 and 3 respectively.
 */
package com.solnevik.wnl.alarm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AlarmTime extends com.solnevik.wnl.alarm.base.Alarm {
    //<editor-fold desc="字段集">

    /**
     * 行ID
     */
    public int rowId;
    /**
     * 数据id
     */
    public String noteId;
    /**
     * 提醒时间
     */
    public long alarmTime;
    /**
     * 提前提醒时间
     */
    public long advanceTime;
    /**
     * 事件 3个类型
     */
    public int type;
    /**
     * 状态
     */
    public int status;

    public String userId;


    //</editor-fold>

    /**
     * 从Cursor中读取对象
     */
    public static AlarmTime create(Cursor c) {
        AlarmTime a = new AlarmTime();
        // fromCursor returns this, so the new object is filled and returned in one step.
        return a.fromCursor(c);
    }

    /**
     * 从游标中读取数据
     */
    public AlarmTime fromCursor(Cursor c) {

        rowId = c.getInt(c.getColumnIndex("_id"));

        noteId = c.getString(c.getColumnIndex("NOTE_ID"));

        alarmTime = c.getLong(c.getColumnIndex("ALARMTIME"));

        advanceTime = c.getLong(c.getColumnIndex("ADVANCETIME"));

        type = c.getInt(c.getColumnIndex("TYPE"));

        status = c.getInt(c.getColumnIndex("STATUS"));
        userId = c.getString(c.getColumnIndex("USERID"));

        return this;
    }

    public ContentValues createContentValues() {
        // _id is left out so that SQLite assigns the row id on insert.
        ContentValues values = new ContentValues();
        values.put("NOTE_ID", noteId);
        values.put("ALARMTIME", alarmTime);
        values.put("ADVANCETIME", advanceTime);
        values.put("TYPE", type);
        values.put("STATUS", status);
        values.put("USERID", userId);

        return values;
    }

    //<editor-fold desc="常用方法集">

    // <editor-fold desc="DB相关">
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alarm_time(_id INTEGER PRIMARY KEY,NOTE_ID TEXT,ALARMTIME LONG,ADVANCETIME LONG,TYPE INTEGER,STATUS INTEGER,USERID TEXT);");
    }

    public static void updateTable(SQLiteDatabase db, int oldVersionCode, int versionCode) {

    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean isAlarm() {
        // A type outside 1, 2 and 3 makes all three type checks return false.
        return type == 1;
    }

    public boolean isTodo() {
        return type == 2;
    }

    public boolean isLady() {
        return type == 3;
    }
    //</editor-fold>

    //</editor-fold>
}
