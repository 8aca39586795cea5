package com.solnevik.wnl.alarm.ui;

import android.widget.Toast;

import com.solnevik.wnl.alarm.model.ContactItem;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

/**
 * Shows the loaded contacts and closes the loading dialog; when they cannot be read (no
 * permission), says so and shows none.
 */
class LoadContactsContinuation implements Continuation<List<ContactItem>, Object> {

    final ContactsActivity activity;

    LoadContactsContinuation(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<List<ContactItem>> task) throws Exception {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (task.isFaulted()) {
            Toast.makeText(activity, "无法读取联系人", Toast.LENGTH_SHORT).show();
        } else if (task.getResult() != null) {
            activity.contacts.clear();
            activity.contacts.addAll(task.getResult());
            activity.selectedIndex = -1;
            activity.contactAdapter.notifyDataSetChanged();
        }
        return null;
    }
}
