/*
 * Queries the phone-number rows sorted by display name and keeps the first row for each raw
 * contact id. It asks the activity for each contact's birthday through loadBirth. A null cursor
 * gives an empty list, and any cursor that was opened is closed.
 */
package com.solnevik.wnl.alarm.ui;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.solnevik.wnl.alarm.model.ContactItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Reads the phone contacts (one row per raw contact, by name) with each one's birthday from the
 * contacts' events, "" when it has none.
 */
class LoadContactsCallable implements Callable<List<ContactItem>> {

    final ContactsActivity activity;

    LoadContactsCallable(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<ContactItem> call() throws Exception {
        List<ContactItem> items = new ArrayList<>();
        // A contact with several numbers has several rows; seen keeps only the first.
        Set<String> seen = new HashSet<>();
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsActivity.PROJECTION, null, null, ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor == null) {
            return items;
        }
        try {
            int name = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int raw = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
            while (cursor.moveToNext()) {
                String rawId = cursor.getString(raw);
                // Rows without a raw id are skipped, and add returns false for an id already seen.
                if (rawId == null || !seen.add(rawId)) {
                    continue;
                }
                ContactItem item = new ContactItem();
                item.setName(cursor.getString(name));
                item.setRaw_contact_id(rawId);
                // A non-numeric id makes parseLong throw, which fails the whole load.
                item.setBirthDay(activity.loadBirth(Long.parseLong(rawId)));
                items.add(item);
            }
        } finally {
            // Runs even when loadBirth throws, so the cursor is closed on every path.
            cursor.close();
        }
        return items;
    }
}
