/*
 * Refreshes one day's like count from the server, at most about once every ten minutes for each
 * day. The row's updatetime acts as the throttle. A successful refresh writes the new count to the
 * in-memory note, if there is one, and writes the count and the current time to the row, then
 * returns true. A skipped or failed refresh returns false.
 */
package com.solnevik.wnl.everynote;

import android.content.ContentValues;
import android.database.Cursor;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

class LikeCountUpdateTask implements Callable<Boolean> {
    final EveryNoteDb cache;
    final String date;
    final HashMap params;

    LikeCountUpdateTask(EveryNoteDb cache, String date, HashMap params) {
        this.cache = cache;
        this.date = date;
        this.params = params;
    }


    @Override
    public Boolean call() throws Exception {
        Cursor c = null;
        try {
            c = cache.database.query("table_everynote", new String[]{"updatetime"}, "date = ?", new String[]{date}, null, null, null);
            // no local note, or its count was refreshed less than ten minutes ago
            if (!c.moveToNext() || Math.abs(c.getLong(0) - System.currentTimeMillis()) < 600000L) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        try {
            Response response = HttpClient.postAsync("http://www.calendar.example/API2/getzancount.ashx", null, this.params).execute();
            if (response.isSuccessful()) {
                JSONObject data = JSON.parseObject(response.body().string());
                // This endpoint signals success with status 0 and puts the count in msg.
                if (data.getIntValue("status") == 0) {
                    int zan = data.getIntValue("msg");
                    if (cache.cache.containsKey(date)) {
                        JSONObject cached = cache.cache.get(date);
                        cached.put("like_count", zan);
                    }
                    //更新数据库
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("like_count", zan);
                    // Stamping the time here starts the next ten-minute window for this date.
                    contentValues.put("updatetime", System.currentTimeMillis());
                    cache.database.update("table_everynote", contentValues, "date=?", new String[]{date});

                    return true;
                }
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
