/*
 * Reads a contact's birthday from the platform contacts provider. getInstance lazily creates one
 * shared instance. loadBirth queries data rows of the contact-event MIME type with the birthday
 * event type for one raw contact and returns the first non-null start date. It returns an empty
 * string when no such row is found or the query throws.
 */
package com.solnevik.wnl.alarm.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactBirthday {
    public static ContactBirthday instance = null;

    public static ContactBirthday getInstance() {
        if (instance == null) {
            instance = new ContactBirthday();
        }
        return instance;
    }

    /*
                        用于加载联系人里的生日
                    */
    public String loadBirth(Context context, String id) {

        try {
            String selection = ContactsContract.Data.MIMETYPE
                    + "='vnd.android.cursor.item/contact_event' and "
                    + ContactsContract.CommonDataKinds.Event.TYPE + "='"
                    + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + "' and "
                    + ContactsContract.Data.RAW_CONTACT_ID + "=?";

            // The raw contact id is bound as a selection argument rather than spliced into the
            // selection string.
            Cursor cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Event.START_DATE},
                    selection, new String[]{id}, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    // data1 is the column behind Event.START_DATE, so this tests that the row
                    // actually holds a date.
                    if (cur.getString(cur.getColumnIndex("data1")) != null) {
                        // 说明有生日
                        String loadBirth = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                        cur.getString(cur.getColumnIndex(ContactsContract.RawContacts.Data.RAW_CONTACT_ID));
                        cur.close();
                        return loadBirth;
                    }
                }
            }
            cur.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
