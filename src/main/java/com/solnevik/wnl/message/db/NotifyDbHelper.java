/*
 * Names the columns of two tables and opens the shared notify.db database at schema version 1. On
 * first creation it makes both tables by calling SystemNotice.createTable and
 * MyMessage.createTable. Both DAOs reach the database through getInstance, so they share this one
 * helper.
 */
package com.solnevik.wnl.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotifyDbHelper extends SQLiteOpenHelper {
    /**
     * Column names of my_message. They are joined into SQL text unquoted, so each must be a valid
     * SQL identifier.
     */
    public static final String _ID = "_id";
    public static final String TABL_MSG = "my_message";
    public static final String JSON = "JSON_S";
    public static final String EXPIRED = "EXPIRED";
    public static final String IS_DELETE = "IS_DELETE";
    public static final String IS_PUSHED = "IS_PUSHED";
    public static final String IS_READ = "IS_READ";
    public static final String MID = "MID";
    public static final String CREATE_TIME = "CREATE_TIME";
    public static final String IS_REPORTED = "IS_REPORTED";
    public static final String TYPE = "TYPE";



    /**
     * The system_notify table and its columns. Its type column has no constant here; SystemNotice
     * spells it out.
     */
    public static final String TABL_SYSTEM = "system_notify";
    public static final String TIME = "time";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String SIGN = "sign";
    private static final String DB_NAME = "notify.db";
    private static final int VER1 = 1;

    private static NotifyDbHelper instance;

    /**
     * Synchronized, so concurrent first calls still create only one helper.
     */
    public static synchronized NotifyDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyDbHelper(context);
        }
        return instance;
    }

    public NotifyDbHelper(Context context) {
        super(context, DB_NAME, null, VER1);
    }

    /**
     * Runs only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SystemNotice.createTable(db);
        MyMessage.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
