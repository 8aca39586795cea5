/*
 * Uploads pending local likes and unlikes in one request and marks them synced when the server
 * accepts it. Rows with sync 0 are split by is_like into the "1" and "0" arrays of a JSON object,
 * which is sent as the data form field. Nothing is sent when both arrays are empty.
 */
package com.solnevik.wnl.everynote;

import android.content.ContentValues;
import android.database.Cursor;

import okhttp3.Response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

class ZanSyncTask implements Callable<Void> {
    final EveryNoteDb cache;

    ZanSyncTask(EveryNoteDb cache) {
        this.cache = cache;
    }

    @Override
    public Void call() throws Exception {
        Cursor c = cache.database.query("table_everynote", new String[]{"date", "is_like"}, "sync = ?", new String[]{"0"}, null, null, null);
        JSONArray ups = new JSONArray();
        JSONArray downs = new JSONArray();
        JSONObject datas = new JSONObject();
        datas.put("1", ups);
        datas.put("0", downs);
        while (c.moveToNext()) {
            String date = c.getString(0);
            int like = c.getInt(1);
            if (like == 1) {
                ups.add(date);
            } else {
                downs.add(date);
            }
        }
        c.close();
        if (!downs.isEmpty() || !ups.isEmpty()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("data", datas.toJSONString());
            try {
                Response response = HttpClient.postAsync("http://www.calendar.example/API2/updatezan.ashx", null, map).execute();
                try {
                    if (response.isSuccessful()) {
                        ContentValues values = new ContentValues();
                        values.put("sync", 1);
                        // Each update repeats the sync and is_like values that were sent, so a row
                        // toggled again while the request ran is not marked synced.
                        for (Object d : ups) {
                            cache.database.update("table_everynote", values, "sync = ? AND date = ? AND is_like = ?", new String[]{"0", String.valueOf(d), "1"});
                        }
                        for (Object d : downs) {
                            cache.database.update("table_everynote", values, "sync = ? AND date = ? AND is_like <> ?", new String[]{"0", String.valueOf(d), "1"});
                        }
                    }
                } finally {
                    // Closed in finally so the response is released whether or not it succeeded.
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
