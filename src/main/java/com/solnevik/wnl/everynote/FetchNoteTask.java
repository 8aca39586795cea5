/*
 * Loads one day's note from the server on a background executor and falls back to the local copy.
 * A non-empty server note replaces that copy and is saved through EveryNoteDb; otherwise the local
 * note, or null, is returned.
 */
package com.solnevik.wnl.everynote;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

class FetchNoteTask implements Callable<JSONObject> {
    final EveryNoteDb cache;

    final Calendar calendar;
    final String dateKey;
    FetchNoteTask(EveryNoteDb cache, Calendar calendar,String dateKey) {
        this.cache = cache;
        this.calendar = calendar;
        this.dateKey = dateKey;
    }

    @Override
    public JSONObject call() throws Exception {
        // This is the fallback result, kept when the request fails or returns no usable data.
        JSONObject result = cache.queryEveryNote(calendar);
        //请求云
        HashMap<String, String> params = new HashMap<>();
        params.put("devicetype", "android");
        params.put("date", dateKey);
        Response response = HttpClient.postAsync("http://www.calendar.example/Api4.3.3/GetSentenceByDate.ashx", null, params).execute();
        if(response.isSuccessful()) {
            //每日一言数据
            JSONObject data =  JSON.parseObject(response.body().string());
            // Only status 200 with a non-empty data object counts as a note; any other reply
            // leaves the local result in place.
            if(data.getIntValue("status")==200 && data.containsKey("data") && !data.getJSONObject("data").isEmpty()) {
                result =  data.getJSONObject("data");
                cache.saveEveryNote(dateKey,result);
            }
        } else {
            response.close();
        }
        return result;
    }
}
