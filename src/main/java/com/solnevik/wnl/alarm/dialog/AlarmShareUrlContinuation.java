package com.solnevik.wnl.alarm.dialog;

import android.app.Activity;

import com.solnevik.common.share.ShareApi;

import bolts.Continuation;
import bolts.Task;

/**
 * Opens the share board for the reminder with the link the server made for it; without a link
 * (not logged in, not synced, no network) the default link is shared.
 */
class AlarmShareUrlContinuation implements Continuation<String, Object> {

    final AlarmDetailsDialog dialog;

    final String desc;

    final String title;

    AlarmShareUrlContinuation(AlarmDetailsDialog dialog, String desc, String title) {
        this.dialog = dialog;
        this.desc = desc;
        this.title = title;
    }

    @Override
    public Object then(Task<String> task) throws Exception {
        Activity activity = dialog.activity;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ShareApi.with(activity)
                .withShareTitle(title)
                .withShareText(desc)
                .withShareUrl(task.isFaulted() ? null : task.getResult())
                .perform();
        return null;
    }
}
