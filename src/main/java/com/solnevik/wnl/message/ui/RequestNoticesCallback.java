/*
 * Runs as a background task in three steps: one blocking request for the notices, a filter against
 * the signs already received, then a write of the new notices and the grown sign list. Last it
 * posts to the main thread, which hands them to the fragment's adapter. Nothing is written or
 * posted when the reply holds no new sign.
 */
package com.solnevik.wnl.message.ui;

import android.text.TextUtils;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.ApiManager;
import com.solnevik.common.api.RequestErrorHandler;
import com.solnevik.common.api.model.NoticeResponse;
import com.solnevik.common.preferences.AppConfig;
import com.solnevik.wnl.message.db.NotifyDbHelper;
import com.solnevik.wnl.message.db.SystemNotice;
import com.solnevik.wnl.message.db.SystemNoticeDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import bolts.Task;
import retrofit2.Response;

/**
 * Fetches the system notices (off the main thread) and keeps the ones not received before: their
 * signs are added to the received ones (AppConfig's system notice signs), so a notice the user
 * deleted is not stored again. The new ones, read back from the store with their row ids, are
 * added to the fragment's list on the main thread.
 */
class RequestNoticesCallback implements Callable<Void> {
    final SystemNoticeFragment fragment;

    RequestNoticesCallback(SystemNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call() throws Exception {
        // execute() blocks, so this callable must run off the main thread; a bad reply throws
        // below and fails the task.
        Response<NoticeResponse> response = ApiManager.get().getAPIServer().getNotices().execute();
        RequestErrorHandler.onRequestError(response);
        NoticeResponse reply = response.body();
        if (reply == null || reply.status != 200 || reply.data == null) {
            throw new IOException("notices not had: HTTP " + response.code());
        }
        AppConfig config = AppContext.getAppConfig();
        // A LinkedHashSet keeps the stored order, so the list saved below is the old signs
        // followed by the new ones.
        Set<String> received = new LinkedHashSet<>(Arrays.asList(TextUtils.split(config.getSystemNotifySign(), ",")));
        Set<String> freshSigns = new HashSet<>();
        List<SystemNotice> fresh = new ArrayList<>();
        for (SystemNotice notice : fragment.toSystemNotifyTables(reply)) {
            // add returns false for a sign already in the set, so a notice seen before, or
            // repeated in this reply, is kept only once; a notice without a sign is skipped. With
            // stored signs a,b and a reply of a,c,c, only the first c is kept and a,b,c is saved.
            if (!TextUtils.isEmpty(notice.sign) && received.add(notice.sign)) {
                freshSigns.add(notice.sign);
                fresh.add(notice);
            }
        }
        if (fresh.isEmpty()) {
            return null;
        }
        SystemNoticeDao dao = SystemNoticeDao.getInstance(fragment.activity);
        // The notices are written before their signs, so if the insert throws, the signs stay
        // unsaved and the next fetch tries them again.
        dao.insertData(NotifyDbHelper.TABL_SYSTEM, fresh, true);
        config.setSystemNotifySign(TextUtils.join(",", received)).save();
        final List<SystemNotice> added = new ArrayList<>();
        for (SystemNotice stored : dao.getAllData(NotifyDbHelper.TABL_SYSTEM)) {
            if (freshSigns.contains(stored.sign)) {
                added.add(stored);
            }
        }
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // This runs later on the main thread, when the fragment may have been detached or
                // its list not yet set up.
                if (fragment.adapter != null && fragment.isAdded()) {
                    fragment.adapter.addTableList(added);
                    ((MessageCenterActivity) fragment.activity).editStatusChange(
                            fragment.isExistData(), fragment.isInEditMode(), 1);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
