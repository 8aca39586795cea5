package com.solnevik.wnl.message.ui;

import com.solnevik.wnl.message.db.NotifyDbHelper;
import com.solnevik.wnl.message.db.SystemNotice;
import com.solnevik.wnl.message.db.SystemNoticeDao;

import java.util.List;

/**
 * Deletes the notices the user removed from the list from the store, off the main thread. Their
 * signs stay among the received ones (RequestNoticesCallback), so a later fetch does not bring
 * them back.
 */
class DeleteNoticesTask extends Thread {
    final SystemNoticeFragment fragment;
    final List<SystemNotice> notices;

    DeleteNoticesTask(SystemNoticeFragment fragment, List<SystemNotice> notices) {
        this.fragment = fragment;
        this.notices = notices;
    }

    @Override
    public void run() {
        SystemNoticeDao.getInstance(fragment.activity).deleteDatas(NotifyDbHelper.TABL_SYSTEM, notices);
    }
}
