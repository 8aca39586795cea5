/*
 * Writes, deletes and lists system notices in whichever table the caller names, using the shared
 * NotifyDbHelper database. insertData can overwrite rows keyed on sign instead of adding one. The
 * list forms loop over the single-item calls, so each item runs as its own statement with no
 * shared transaction.
 */
package com.solnevik.wnl.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeDao {

    private static SystemNoticeDao instance;
    private Context context;

    public static SystemNoticeDao getInstance(Context context) {
        if (null == instance) {
            instance = new SystemNoticeDao(context.getApplicationContext());
        }
        return instance;
    }

    private SystemNoticeDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase getDatabase() {
        NotifyDbHelper helper = NotifyDbHelper.getInstance(context);
        return helper.getWritableDatabase();
    }

    /**
     * When janus is true, every row whose sign equals item.sign is overwritten, and an insert
     * follows only if none changed. When janus is false, a new row is always added, so a sign can
     * appear twice. Example: janus true with two matching rows updates both and inserts nothing.
     */
    public void insertData(String tableName, SystemNotice item, boolean janus) {
        SQLiteDatabase db = getDatabase();
        ContentValues vals = item.createContentValues();
        boolean insert = true;
        if (janus) {
            int updateCount = db.update(tableName, vals, "sign=?", new String[]{item.sign});
            if (updateCount > 0) insert = false;
        }
        if (insert) {
            db.insert(tableName, null, vals);
        }
    }

    /**
     * A null list is ignored.
     */
    public void insertData(String tableName, List<SystemNotice> items, boolean janus) {
        if (null != items) {
            for (SystemNotice item : items) {
                insertData(tableName, item, janus);
            }
        }
    }

    /**
     * Deletes by _id, so item must come from fromCursor. A constructed notice keeps id 0, which
     * SQLite never assigns on insert.
     */
    public void deleteData(String tableName, SystemNotice item) {
        SQLiteDatabase db = getDatabase();
        db.delete(tableName, NotifyDbHelper._ID + "=?", new String[]
                {"" + item.id});
    }

    public void deleteDatas(String tableName, List<SystemNotice> items) {
        if (null != items) {
            for (SystemNotice item : items) {
                deleteData(tableName, item);
            }
        }
    }

    /**
     * Returns every row with no filter or sort. The list is empty for an empty table, and null
     * only when the query gives no cursor.
     */
    public List<SystemNotice> getAllData(String tableName) {
        SQLiteDatabase db = getDatabase();


        List<SystemNotice> datas = null;
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);

        if (cursor != null) {
            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                datas.add(new SystemNotice().fromCursor(cursor));
            }
            if (cursor != null)
                cursor.close();
            return datas;
        }
        return datas;
    }
}
