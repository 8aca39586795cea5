/*
 * Stands in for the phone's contacts provider during tests. An in-memory SQLite table holds one
 * row per phone number and one per birthday, filled through add. query runs the caller's own
 * selection against that table, and narrows it to phone rows when the URI path ends in "/phones".
 * Only reads are served: insert, delete and update throw UnsupportedOperationException.
 */
package com.solnevik.wnl.pages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts for the tests: one data table as the contacts provider has it (phone
 * numbers and birthday events of raw contacts), queried with the app's own selections.
 */
public class ContactsFake extends ContentProvider {

    static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    static final String EVENT = ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE;

    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
        // starts with an empty table and loses its rows with the instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (raw_contact_id INTEGER, contact_id INTEGER, display_name TEXT,"
                + " photo_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        return true;
    }

    /** A contact with a phone number and, when given, a birthday ("yyyy-MM-dd"). */
    void add(int id, String name, String phone, String birthday) {
        // raw_contact_id and contact_id both take the same id and photo_id is 0. The phone row
        // leaves data2 NULL, while the birthday row below stores the birthday type code there.
        db.execSQL("INSERT INTO data VALUES (?, ?, ?, 0, ?, ?, NULL)", new Object[]{id, id, name, PHONE, phone});
        if (birthday != null) {
            db.execSQL("INSERT INTO data VALUES (?, ?, ?, 0, ?, ?, ?)", new Object[]{id, id, name, EVENT, birthday,
                    String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)});
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // For example, a phones URI with the selection "display_name=?" gives "mimetype='…' AND
        // (display_name=?)". The parentheses keep an OR in the caller's selection inside the phone
        // filter.
        String where = uri.getPath().endsWith("/phones") ? "mimetype='" + PHONE + "'" : null;
        if (selection != null) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        return db.query("data", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
