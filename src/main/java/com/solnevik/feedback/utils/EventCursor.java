/*
 * Reads event rows from an Android Cursor one at a time. A caller loops on moveToNext and, for
 * each current row, reads the category, name, label, duration, count, etype and extra columns by
 * name. A wrapped null cursor behaves as empty.
 */
package com.solnevik.feedback.utils;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCursor {
    private Cursor cursor = null;

    public static EventCursor fromCursor(Cursor cursor) {
        return new EventCursor(cursor);
    }

    public EventCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToNext() {
        // A null cursor gives false at once, so a loop over it runs zero times. The getters,
        // however, need a current row.
        return cursor != null && cursor.moveToNext();
    }

    public String getCategory() {
        return cursor.getString(cursor.getColumnIndex("category"));
    }

    public String getName() {
        return cursor.getString(cursor.getColumnIndex("name"));
    }

    public String getLabel() {
        return cursor.getString(cursor.getColumnIndex("label"));
    }

    public int getDuration() {
        return cursor.getInt(cursor.getColumnIndex("duration"));
    }

    /**
     * The int result is boxed, so this never returns null.
     */
    public Integer getCount() {
        return cursor.getInt(cursor.getColumnIndex("count"));
    }

    public Integer getEType() {
        return cursor.getInt(cursor.getColumnIndex("etype"));
    }

    /**
     * Returns null when the column holds null or its text is not valid JSON, because the parse
     * error is swallowed.
     */
    public JSONObject getExtra() {
        JSONObject jsonObject = null;
        try {
            String extra = cursor.getString(cursor.getColumnIndex("extra"));
            if (extra != null) {
                jsonObject = new JSONObject(extra);
            }
        } catch (JSONException e) {}
        return jsonObject;
    }

    /**
     * Returns the same column as unparsed text, including when it is not valid JSON.
     */
    public String getExtraString() {
        return cursor.getString(cursor.getColumnIndex("extra"));
    }
}
