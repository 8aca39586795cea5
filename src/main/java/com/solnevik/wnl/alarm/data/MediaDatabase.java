package com.solnevik.wnl.alarm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda's database: the tables alarm (reminders, birthdays, anniversaries), alarm_time (each
 * ring to schedule), todo and media (photos and recordings of a reminder). The insert methods
 * update the row that is already stored under the record's key (uuid, row id for alarm_time).
 */
public class MediaDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "media.db";

    private static final int DB_VERSION = 1;

    private static MediaDatabase instance;

    public static synchronized MediaDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MediaDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private MediaDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Alarm.createTable(db);
        AlarmTime.createTable(db);
        Todo.createTable(db);
        Media.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Alarm.updateTable(db, oldVersion, newVersion);
        AlarmTime.updateTable(db, oldVersion, newVersion);
        Todo.updateTable(db, oldVersion, newVersion);
        Media.updateTable(db, oldVersion, newVersion);
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    //region alarm

    public Alarm getAlarmTableById(long id) {
        List<Alarm> list = getAlarmList(null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public Alarm getAlarmTableByUUid(String uuid) {
        List<Alarm> list = getAlarmList(null, "UUID=?", new String[]{uuid}, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Alarm> getAlarmList(String[] columns, String selection, String[] selectionArgs,
                                    String groupBy, String having, String orderBy) {
        List<Alarm> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("alarm", columns, selection, selectionArgs, groupBy, having, orderBy);
        try {
            while (c.moveToNext()) {
                list.add(Alarm.createAlarm(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Stores the reminder, over the row of the same uuid if there is one; the row id or -1. */
    public long insertAlarmTable(Alarm alarm) {
        return upsert("alarm", alarm.createContentValues(), "UUID", alarm.uuid);
    }

    public int updateAlarmTable(Alarm alarm) {
        return getWritableDatabase().update("alarm", alarm.createContentValues(), "UUID=?", new String[]{alarm.uuid});
    }

    public int deleteAlarmTable(Alarm alarm) {
        return getWritableDatabase().delete("alarm", "UUID=?", new String[]{alarm.uuid});
    }

    //endregion

    //region alarm_time

    public AlarmTime getAlarmTimeTableById(long id) {
        List<AlarmTime> list = getAlarmTimes("_id=?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rings of the entry with this uuid. */
    public List<AlarmTime> getAlarmTimesByUUid(String uuid) {
        return getAlarmTimes("NOTE_ID=?", uuid);
    }

    private List<AlarmTime> getAlarmTimes(String selection, String arg) {
        List<AlarmTime> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("alarm_time", null, selection, new String[]{arg}, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(AlarmTime.create(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Stores the ring, over its own row when it has one; the row id or -1. */
    public long insertAlarmTimeTable(AlarmTime alarmTime) {
        return upsert("alarm_time", alarmTime.createContentValues(), "_id",
                alarmTime.rowId > 0 ? String.valueOf(alarmTime.rowId) : null);
    }

    public int deleteAlarmTimeTableByUUid(String uuid) {
        return getWritableDatabase().delete("alarm_time", "NOTE_ID=?", new String[]{uuid});
    }

    //endregion

    //region todo

    public Todo getTodoTableByUuid(String uuid) {
        List<Todo> list = getTodoList("UUID=?", new String[]{uuid}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Todo> getTodoList(String selection, String[] selectionArgs, String orderBy) {
        List<Todo> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("todo", null, selection, selectionArgs, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                list.add(Todo.createTodo(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Stores the todo, over the row of the same uuid if there is one; the row id or -1. */
    public long insertTodoTable(Todo todo) {
        return upsert("todo", todo.createContentValues(), "UUID", todo.uuid);
    }

    //endregion

    //region media

    public List<Media> getMediaList(String[] columns, String selection, String[] selectionArgs,
                                    String groupBy, String having, String orderBy) {
        List<Media> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("media", columns, selection, selectionArgs, groupBy, having, orderBy);
        try {
            while (c.moveToNext()) {
                list.add(new Media().fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The media of one entry of one type (1 photos, 2 recordings); none for a new entry. */
    public List<Media> getMediaTableByUUID(String noteUuid, int mediaType) {
        if (noteUuid == null) {
            return new ArrayList<>();
        }
        return getMediaList(null, "NOTE_UUID=? and MEDIA_TYPE=?",
                new String[]{noteUuid, String.valueOf(mediaType)}, null, null, null);
    }

    public Media getMediaTableByMediaUUid(String mediaUuid) {
        List<Media> list = getMediaList(null, "MEDIA_UUID=?", new String[]{mediaUuid}, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores the media, over the row of the same media uuid if there is one; the row id or -1. */
    public long insertMediaTable(Media media) {
        return upsert("media", media.createContentValues(), "MEDIA_UUID", media.mediaUuid);
    }

    public int deleteMediaTable(Media media) {
        return getWritableDatabase().delete("media", "MEDIA_UUID=?", new String[]{media.mediaUuid});
    }

    //endregion

    /** Updates the row whose key column holds key, or inserts when there is none. */
    private long upsert(String table, ContentValues values, String keyColumn, String key) {
        SQLiteDatabase db = getWritableDatabase();
        if (key != null) {
            Cursor c = db.query(table, new String[]{"_id"}, keyColumn + "=?", new String[]{key}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    long id = c.getLong(0);
                    db.update(table, values, "_id=?", new String[]{String.valueOf(id)});
                    return id;
                }
            } finally {
                c.close();
            }
        }
        return db.insert(table, null, values);
    }
}
