/*
 * Holds one row of system_notify and converts it to and from SQLite, pairing fromCursor with
 * createContentValues. sign is the key SystemNoticeDao uses to overwrite an existing row instead
 * of adding one. id is the _id used for deletion. extra and pinned have no column and live only in
 * memory.
 */
package com.solnevik.wnl.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SystemNotice {
    public String title;
    public String content;
    public long time;
    public String url;
    public int type;
    public String sign;
    public String extra;
    public int id;
    public boolean pinned;

    public SystemNotice() {
    }

    /**
     * Leaves id at 0; only fromCursor sets it.
     */
    public SystemNotice(String title, String content, long time, String url, int type,
                        String sign) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.url = url;
        this.type = type;
        this.sign = sign;
    }

    /**
     * The column name type is written literally here and in both converters below, so renaming it
     * means changing all three. time is declared TEXT: SQLite stores the long as text there, and
     * cursor.getLong converts it back.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NotifyDbHelper.TABL_SYSTEM + "(" +
                NotifyDbHelper._ID + " INTEGER PRIMARY KEY," +
                NotifyDbHelper.TIME + " TEXT," +
                NotifyDbHelper.URL + " TEXT," +
                NotifyDbHelper.TITLE + " TEXT," +
                NotifyDbHelper.CONTENT + " TEXT," +
                NotifyDbHelper.SIGN + " TEXT," +
                "type INTEGER" +
                ");");

    }

    public static void updateTable(SQLiteDatabase db, int olderVersion, int newVersion) {

    }

    /**
     * The cursor must sit on a row and include every column read here. Returns this so calls can
     * be chained.
     */
    public SystemNotice fromCursor(Cursor cursor) {

        url = cursor.getString(cursor.getColumnIndex(NotifyDbHelper.URL));
        content = cursor.getString(cursor.getColumnIndex(NotifyDbHelper.CONTENT));
        time = cursor.getLong(cursor.getColumnIndex(NotifyDbHelper.TIME));
        title = cursor.getString(cursor.getColumnIndex(NotifyDbHelper.TITLE));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        sign = cursor.getString(cursor.getColumnIndex(NotifyDbHelper.SIGN));
        id = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper._ID));
        return this;
    }

    /**
     * Leaves out _id, so insert assigns a new one and an update by sign keeps the old one.
     */
    public ContentValues createContentValues() {
        ContentValues values = new ContentValues();

        values.put(NotifyDbHelper.TIME, time);
        values.put("type", type);
        values.put(NotifyDbHelper.URL, url);
        values.put(NotifyDbHelper.CONTENT, content);
        values.put(NotifyDbHelper.TITLE, title);
        values.put(NotifyDbHelper.SIGN, sign);

        return values;
    }

}
