/*
 * Holds one row of the my_message table as public fields and converts it to and from SQLite.
 * fromCursor reads the stored columns and createContentValues writes them back. setJson fills the
 * display fields (logo, title, content, url, exp) from the stored JSON text. Those fields have no
 * column of their own, so they exist only after setJson has run, which fromCursor does last.
 * viewType and flagged are kept only in memory.
 */
package com.solnevik.wnl.message.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.solnevik.wnl.message.MessageInfo;

public class MyMessage{

    /**
     * Read from the _id primary key but left out of createContentValues, so an insert lets SQLite
     * assign it and an update by MID leaves it unchanged.
     */
    public int id;
    public String json;
    /**
     * isDelete, isPushed and isRead hold 0 or 1 through the setters below, and the DAO queries
     * select rows where they are 0.
     */
    public int isDelete;
    /**
     * Milliseconds, compared with System.currentTimeMillis() in the DAO queries.
     */
    public long expireTime;
    public int isPushed;
    public int isRead;
    public String mid;
    public String logo;
    public long createTime;
    public String title;
    public int viewType;
    /**
     * Stored in the TYPE column; the DAO treats 3 as a message still waiting to be pushed.
     */
    public int msgType;
    public String content;
    public String url;
    public int isReported;
    public String exp;
    public boolean flagged = false;

    /**
     * The view type is not stored. The DAO sets 0 for live rows and 2 for history, which
     * isViewHistory tests for.
     */
    public MyMessage setType(int type) {
        viewType = type;
        return this;
    }

    public int getType() {
        return viewType;
    }

    /**
     * Called from NotifyDbHelper.onCreate. The column names are the same constants used by
     * fromCursor and createContentValues, so all three must change together.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NotifyDbHelper.TABL_MSG + "(" +
                NotifyDbHelper._ID + " INTEGER PRIMARY KEY," +
                NotifyDbHelper.JSON + " TEXT," +
                NotifyDbHelper.IS_DELETE + " INTEGER," +
                NotifyDbHelper.EXPIRED + " LONG," +
                NotifyDbHelper.IS_PUSHED + " INTEGER," +    //0代表未推送，1代表已推送
                NotifyDbHelper.IS_READ + " INTEGER," +
                NotifyDbHelper.IS_REPORTED + " INTEGER," +
                NotifyDbHelper.MID + " TEXT," +
                NotifyDbHelper.TYPE + " INTEGER," +
                NotifyDbHelper.CREATE_TIME + " LONG" +
                ");");
    }

    public static void updateTable(SQLiteDatabase db, int olderVersion, int newVersion) {

    }


    /**
     * The cursor must sit on a row and include every column read here. Returns this, so callers
     * can chain setType.
     */
    public MyMessage fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper._ID));
        expireTime = cursor.getLong(cursor.getColumnIndex(NotifyDbHelper.EXPIRED));
        isDelete = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper.IS_DELETE));
        isPushed = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper.IS_PUSHED));
        isRead = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper.IS_READ));
        createTime = cursor.getLong(cursor.getColumnIndex(NotifyDbHelper.CREATE_TIME));
        mid = cursor.getString(cursor.getColumnIndex(NotifyDbHelper.MID));
        isReported = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper.IS_REPORTED));
        msgType = cursor.getInt(cursor.getColumnIndex(NotifyDbHelper.TYPE));

        // Runs last because setJson overwrites mid, expireTime and msgType from the JSON, so for
        // those three the JSON wins over the columns read above. Passing null makes setJson parse
        // the text itself.
        setJson(cursor.getString(cursor.getColumnIndex(NotifyDbHelper.JSON)), null);
        return this;
    }

    /**
     * Leaves out _id, so the same values serve both insertMessage and the MID-keyed updateMessage.
     */
    public ContentValues createContentValues() {
        ContentValues values = new ContentValues();
        values.put(NotifyDbHelper.IS_DELETE, isDelete);
        values.put(NotifyDbHelper.EXPIRED, expireTime);
        values.put(NotifyDbHelper.IS_PUSHED, isPushed);
        values.put(NotifyDbHelper.IS_READ, isRead);
        values.put(NotifyDbHelper.JSON, json);
        values.put(NotifyDbHelper.CREATE_TIME, createTime);
        values.put(NotifyDbHelper.MID, mid);
        values.put(NotifyDbHelper.IS_REPORTED, isReported);
        values.put(NotifyDbHelper.TYPE, msgType);
        return values;
    }

    public void setPushed(boolean pushed) {
        isPushed = pushed ? 1 : 0;
    }

    public void setDelete() {
        isDelete = 1;
    }

    public void setRead() {
        isRead = 1;
    }

    public boolean isRead(){
        return isRead==1;
    }

    public boolean isViewHistory() {
        return viewType == 2;
    }

    /**
     * A non-null info is used as is and _json is only stored, so the caller must pass a matching
     * pair; with null, fastjson parses the text. Example: exp_time 2 gives expireTime 2000. The
     * long literal keeps the product in long arithmetic even if exp_time is an int.
     */
    public void setJson(String _json, MessageInfo info) {
        json = _json;
        MessageInfo parsed = null == info ? JSON.parseObject(json, MessageInfo.class) : info;
        // mid comes from the JSON and is the key updateMessage matches on.
        mid = parsed.mid;
        // exp_time is in seconds
        expireTime = parsed.exp_time * 1000L;
        logo = parsed.logo;

        title = parsed.title;
        msgType = parsed.type;
        content = parsed.content;
        url=parsed.url;
        exp=parsed.exp;
    }
}
