/*
 * Maps one row of the media table, linked to its owning record by NOTE_UUID, to fields and back.
 * fromCursor reads every column and createContentValues writes all but _id. createTable declares
 * the columns under the same names, so the three must stay in step. The overrides of
 * MediaInfoSupplement expose the file path, URLs, media type and creation time to code that works
 * with that supertype.
 */
package com.solnevik.wnl.alarm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.wnl.alarm.util.MediaInfoSupplement;

public class Media extends MediaInfoSupplement{

    public Media() {
    }

    /**
     * ROWID
     */
    public int rowId;

    /**
     * 媒体类型
     */
    public int mediaType;
    /**
     * 本地路径
     */
    public String filePath;
    /**
     * 笔记Uuid
     */
    public String noteUuid;
    /**
     * uuid
     */
    public String mediaUuid;

    public long createTime;
    /**
     * 服务器路径
     */
    public String url;
    /**
     * 服务器缩略图
     */
    public String thumbnailUrl;
    /**
     * 文件大小
     */
    public int fileSize;


    /**
     * 文件上传标识
     */
    public  int uploadFlag;

    public Media fromCursor(Cursor c) {
        rowId = c.getInt(c.getColumnIndex("_id"));
        mediaType = (c.getInt(c.getColumnIndex("MEDIA_TYPE")));
        filePath = c.getString(c.getColumnIndex("FILE_PATH"));
        noteUuid = c.getString(c.getColumnIndex("NOTE_UUID"));
        mediaUuid = c.getString(c.getColumnIndex("MEDIA_UUID"));
        createTime = c.getLong(c.getColumnIndex("CREATE_TIME"));
        url = c.getString(c.getColumnIndex("URL"));
        thumbnailUrl = c.getString(c.getColumnIndex("THUMBNAIL_URL"));
        fileSize = c.getInt(c.getColumnIndex("FILE_SIZE"));
        // The IS_UPLOAD column feeds uploadFlag. The two names differ, so search by the column
        // name when changing it.
        uploadFlag=c.getInt(c.getColumnIndex("IS_UPLOAD"));

        return this;
    }

    public ContentValues createContentValues() {
        ContentValues values = new ContentValues();
        // _id is not put, so an insert lets SQLite assign it.
        values.put("MEDIA_TYPE", mediaType);
        values.put("FILE_PATH", filePath);
        values.put("NOTE_UUID", noteUuid);
        values.put("MEDIA_UUID", mediaUuid);
        values.put("CREATE_TIME", createTime);
        values.put("URL", url);
        values.put("THUMBNAIL_URL", thumbnailUrl);
        values.put("FILE_SIZE", fileSize);
        values.put("IS_UPLOAD", uploadFlag);

        return values;
    }

    // <editor-fold desc="DB相关">
    public static void createTable(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE media(_id INTEGER PRIMARY KEY," +
                "MEDIA_TYPE INTEGER," +
                "FILE_PATH TEXT," +
                "NOTE_UUID TEXT," +
                "MEDIA_UUID TEXT," +
                "CREATE_TIME LONG," +
                "URL TEXT," +
                "THUMBNAIL_URL TEXT," +
                "FILE_SIZE INTEGER," +
                "IS_UPLOAD INTEGER);");
    }

    public static void updateTable(SQLiteDatabase db, int oldVersionCode, int versionCode) {

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Integer getMediaType() {
        // The primitive int is boxed, so this never returns null.
        return mediaType;
    }

    @Override
    public Boolean getIsUpdate() {
        return null;
    }

    @Override
    public void setIsUpdate(Boolean isUpdate) {

    }

    @Override
    public Long getCreateTime() {
        // The value is boxed from the primitive field, so it is never null, and an unset time
        // reads as 0.
        return createTime;
    }

}
