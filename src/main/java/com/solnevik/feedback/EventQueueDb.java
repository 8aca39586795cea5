/*
 * Keeps analytics events in a local SQLite table until they are uploaded, and keeps a session id
 * and a URL map in shared preferences. insertEvent routes each incoming bundle by its type. Count
 * events fold into one row per group and name with a running count. Time events may overwrite an
 * existing duration, and every other type is stored as a click row. listReportEvent and
 * removeReportEvent let a caller read rows by type and optional group and then delete that same
 * set.
 */
package com.solnevik.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 事件缓存对象
 * 
 *
 */
public class EventQueueDb extends SQLiteOpenHelper {

    /**
     * Opened with MODE_MULTI_PROCESS so that values written by one process are reread in another;
     * the keys used here are EVENT_SESSION_ID and EVENT_URL_MAP.
     */
    SharedPreferences prefs = null;

    public EventQueueDb(Context context) {
        // Database file at version 1; the table is created by onCreate on first open.
        super(context, "wfb_event_queue.db", null, 1);
        prefs = context.getSharedPreferences("wfb_event_session",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The group goes in category and the event id in name. The save and query methods below
        // match rows on type, category and name, and on etype for time rows. Only count rows set
        // the count column.
        db.execSQL("CREATE TABLE event_queue ("
                + "    _id      INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "    type     TEXT,"
                + "    category TEXT,"
                + "    name     TEXT,"
                + "    label    TEXT,"
                + "    duration INTEGER,"
                + "    count    INTEGER,"
                + "    etype    INTEGER,"
                + "    extra    TEXT" + ");");
    }

    /**
     * No migration step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入事件
     * 
     * @param data
     */
    public void insertEvent(Bundle data) {
        // The type string picks the storage rule; the match ignores case, so "TIME" is handled as
        // a time event.
        String t = data.getString("type");
        if ("time".equalsIgnoreCase(t)) {
            saveTimeEvent(data, "time");
        } else if ("count".equalsIgnoreCase(t)) {
            saveCountEvent("count", data);
        } else {
            // Any other type, including a missing one, goes to saveClickEvent, which stores the
            // row with type "click" whatever t holds.
            saveClickEvent(t, data);
        }
    }

    private void saveClickEvent(String t, Bundle data) {
        // A bundle without etype reads 0 here, so such clicks are deduplicated.
        int etype = data.getInt("etype");
        String group = data.getString("group");
        String eid = data.getString("name");

        // etype 为 0 的点击事件只记录一次
        if (etype == 0 && hasClickEvent(group, eid)) {
            return;
        }
        ContentValues values = buildValues(data, "click");
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // insertOrThrow raises SQLException on failure; it is not caught here and reaches the
            // caller.
            db.insertOrThrow("event_queue", null, values);
        }
    }

    /**
     * Reports whether any click row exists for this group and name; a failed query is printed and
     * treated as absent, which lets the click be inserted.
     */
    private boolean hasClickEvent(String group, String eid) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.query("event_queue",
                    null,
                    "type='click' AND category = ? AND name = ?",
                    new String[] { group, eid },
                    null,
                    null,
                    null);
            boolean has = cursor.moveToNext();
            return has;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Keeps one row per group and name: an existing count is read and written back plus one, e.g.
     * 3 becomes 4; with no row a new one starts at 1.
     */
    private void saveCountEvent(String t, Bundle data) {
        String group = data.getString("group");
        String eid = data.getString("name");
        int count = queryCount(group, eid);
        // queryCount returns 0 both when no row exists and when the query fails, so either case
        // falls through to inserting a fresh row.
        if (count > 0) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            count++;
            values.put("count", count);
            db.update("event_queue",
                    values,
                    "type = 'count' AND category = ? AND name = ?",
                    new String[] { group, eid });
            return;
        }
        ContentValues values = buildValues(data, t);
        values.put("count", 1);
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.insertOrThrow("event_queue", null, values);
        }
    }

    /**
     * Reads the count of the first matching count row; 0 stands for no row or a failed query.
     */
    private int queryCount(String group, String eid) {
        Cursor cursor = null;
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.query("event_queue",
                    new String[] { "count" },
                    "type='count' AND category = ? AND name = ?",
                    new String[] { group, eid },
                    null,
                    null,
                    null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    private void saveTimeEvent(Bundle data, String t) {
        // A bundle without etype reads 0 here and enters the comparison branch.
        int etype = data.getInt("etype");
        String group = data.getString("group");
        String eid = data.getString("name");

        // etype 为 0 时与已有 etype 为 1 的记录比较,保留较短的耗时
        if (etype == 0) {
            int millis = data.getInt("duration");
            int ms = queryDuration(group, eid, 1);
            // ms of -1 means there is no etype 1 row (or the query failed), so the etype 0 value
            // is inserted as a new row instead.
            if (ms != -1) {
                // Stored 800 and new 500 gives 500, while new 900 leaves 800; in both cases no new
                // row is added.
                if (ms > millis) {
                    updateDuration(group, eid, 1, millis);
                }
                return;
            }
        }

        // Time events with any etype other than 0 are always appended, so several rows can share a
        // group and name.
        ContentValues values = buildValues(data, t);

        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.insertOrThrow("event_queue", null, values);
        }
    }

    /**
     * Maps bundle keys onto columns: group goes to category, and the extra string fills both label
     * and extra. A missing etype is stored as -1, as happens for count events from ReportAgent,
     * and a missing duration as 0.
     */
    private ContentValues buildValues(Bundle data, String t) {
        ContentValues values = new ContentValues();
        values.put("type", t);
        values.put("category", data.getString("group"));
        values.put("name", data.getString("name"));
        values.put("label", data.getString("extra"));
        values.put("duration", data.getInt("duration"));
        values.put("etype", data.getInt("etype", -1));
        values.put("extra", data.getString("extra"));
        return values;
    }

    /**
     * Overwrites the duration of every time row matching group, name and etype.
     */
    private void updateDuration(String group, String eid, int etype,
            int millis) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("duration", millis);
        db.update("event_queue",
                values,
                "type = 'time' AND category = ? AND name = ? AND etype = ?",
                new String[] { group, eid, String.valueOf(etype) });
    }

    /**
     * Returns the duration of the first matching time row, or -1 when there is none or the query
     * throws.
     */
    private int queryDuration(String group, String eid, int etype) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.query("event_queue",
                    new String[] { "duration" },
                    "type = 'time' AND category = ? AND name = ? AND etype = ?",
                    new String[] { group, eid, String.valueOf(etype) },
                    null,
                    null,
                    null);
            int millis = -1;
            if (cursor.moveToNext()) {
                millis = cursor.getInt(0);
            }
            return millis;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns an open cursor over all columns of rows with type t, narrowed to one category when
     * group is non-null; the caller must close it. On failure the error is printed and null is
     * returned.
     */
    public Cursor listReportEvent(String t, String group) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String where = "type = ?";
            String[] args = new String[] { t };
            if (group != null) {
                where += " AND category = ?";
                args = new String[] { t, group };
            }
            cursor = db.query("event_queue", null, where, args, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Uses the same filter as listReportEvent, so a null group removes every row of that type.
     * Failures are printed, not thrown.
     */
    public void removeReportEvent(String t, String group) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String where = "type = ?";
            String[] args = new String[] { t };
            if (group != null) {
                where += " AND category = ?";
                args = new String[] { t, group };
            }
            db.delete("event_queue", where, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        // An empty string until a session id has been stored.
        return prefs.getString("EVENT_SESSION_ID", "");
    }

    public void setSessionId(String sessionId) {
        // commit writes synchronously, so the id is persisted before this returns.
        prefs.edit().putString("EVENT_SESSION_ID", sessionId).commit();
    }

    /**
     * An unset key yields an empty object, while stored text that is not valid JSON yields null.
     */
    public JSONObject getUrlMap() {
        JSONObject loaction = null;
        try {
            String s = prefs.getString("EVENT_URL_MAP", "{}");
            loaction = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loaction;
    }

    public void cacheUrlMap(JSONObject map) {
        // A null map is stored as "{}", so getUrlMap then returns an empty object.
        prefs.edit().putString("EVENT_URL_MAP", map == null ? "{}" : map.toString()).commit();
    }
}
