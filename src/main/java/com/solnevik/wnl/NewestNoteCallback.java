/*
 * Sets up the day pager from two records: the newest from the task and the newest in EveryNoteDb.
 * It picks the adapter's base date and the start page, and it always sets 1000 pages. Only after
 * that does it attach the adapter, mark it ready and jump to the page.
 */
package com.solnevik.wnl;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.everynote.EveryNoteDb;

import java.util.Calendar;

import bolts.Continuation;
import bolts.Task;

class NewestNoteCallback implements Continuation<JSONObject, Void> {
    final ENDetailActivity.ENContentHolder holder;

    NewestNoteCallback(ENDetailActivity.ENContentHolder holder) {
        this.holder = holder;
    }

    @Override
    public Void then(Task<JSONObject> task) throws Exception {
        JSONObject localNewest = task.getResult();
        JSONObject dbNewest = EveryNoteDb.get().queryNewestEveryNote();
        int centerPage = 0;
        if (localNewest != null || dbNewest != null) {
            Calendar dbNewestCal = null;
            // The database date is parsed only when that record has a "date" and differs from the
            // task's record.
            if (dbNewest != null && dbNewest.containsKey("date") && !dbNewest.equals(localNewest)) {
                dbNewestCal = DateUtils2.parse(dbNewest.getString("date"), "yyyy-MM-dd");
            }
            // Matching records, or no parsed database date, anchor the pager at the current date
            // on the last page.
            if (localNewest != null && (localNewest.equals(dbNewest) || dbNewestCal == null)) {
                holder.adapter.setCountAndBaseDate(1000, holder.activity.currentDate);
                centerPage = 999;
            } else if (localNewest == null && dbNewest != null) {
                holder.adapter.setCountAndBaseDate(1000, dbNewestCal);
                centerPage = 999;
            } else if (localNewest != null && !localNewest.equals(dbNewest)) {
                holder.adapter.setCountAndBaseDate(1000, dbNewestCal);
                centerPage = 999 - (int) Math.abs(DateUtils2.getIntervalDays(dbNewestCal, holder.activity.currentDate));
            } else {
                centerPage = 999;
            }
            // Attaching the adapter and setting ready come before the jump so the target page
            // exists; false jumps without a scroll animation.
            holder.pager.setAdapter(holder.adapter);
            holder.adapter.ready = true;
            holder.pager.setCurrentItem(centerPage, false);
        } else {
            // With neither record, the pager is left without an adapter.
            holder.noop();
        }
        return null;
    }
}
