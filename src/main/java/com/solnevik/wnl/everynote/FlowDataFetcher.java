/*
 * Keeps a paged content feed in a local SQLite database and fetches fresh pages from a content
 * service. loadFlowData chains three steps: a network fetch on a single-thread executor, a mapping
 * step that either stores the fresh page through buildResult or falls back to loadFromCache, and a
 * step that moves on to the next page when a fresh page comes back empty. The flowdata table holds
 * each item's JSON with its page and position, and dis_flowdata holds the ids the user disliked so
 * that later fetches skip them.
 */
package com.solnevik.wnl.everynote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.everynote.data.FlowDataResult;
import com.solnevik.wnl.everynote.util.FlowItemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FlowDataFetcher extends SQLiteOpenHelper {
    /**
     * 加载线程
     */
    final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * While false, logDebug skips String.format entirely, so callers pass raw arguments instead of
     * building strings themselves.
     */
    static boolean debugEnabled = false;

    private void logDebug(String msg, Object... args) {
        if (debugEnabled) {
            Log.d("FlowDataFetcher", String.format(msg, args));
        }
    }

    public FlowDataFetcher(Context context) {
        // Database version 1 with an empty onUpgrade, so raising the version alone leaves existing
        // tables as they are.
        super(context, "wnl_flow_data", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // nid is UNIQUE, so insertOrThrow throws for an id already stored on any page; seq records
        // the item's index in its response, and date holds the insert time in milliseconds.
        db.execSQL("CREATE TABLE flowdata (" +
                "    _id  INTEGER PRIMARY KEY ASC AUTOINCREMENT," +
                "    nid  TEXT    UNIQUE," +
                "    page INTEGER," +
                "    seq INTEGER," +
                "    json TEXT," +
                "    date INTEGER" +
                ");");
        // The UNIQUE nid lets saveDislike's replace keep a single row per disliked id.
        db.execSQL("CREATE TABLE dis_flowdata (" +
                "    nid TEXT UNIQUE" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入数据
     */
    private boolean insertItem(JSONObject item, int pageIndex, int seq) {
        // Expects a data object with an id; when data is missing, getJSONObject yields null and
        // getString throws a NullPointerException.
        String id = item.getJSONObject("data").getString("id");
        logDebug("插入数据id:%s", id);
        //如果改数据未加载且不在其他页面则插入新数据
        if (hasCachedItem(id, pageIndex)) {
            logDebug("插入数据id:%s 缓存存在.", id);
            return false;
        }
        String json = item.toJSONString();
        ContentValues values = new ContentValues();
        values.put("nid", id);
        values.put("page", pageIndex);
        values.put("seq", seq);
        values.put("date", System.currentTimeMillis());
        values.put("json", json);
        // Only rows on other pages are rejected by hasCachedItem and this page was cleared by
        // deletePage, so a second item in one response with the same id reaches this call and
        // throws on the UNIQUE nid.
        getWritableDatabase().insertOrThrow("flowdata", null, values);
        return true;
    }

    /**
     * 该数据是否已缓存在其他页面
     */
    private boolean hasCachedItem(String id, int page) {
        boolean hasItem = false;
        Cursor cursor = null;
        try {
            // Matches the id on any page other than the given one; rows on the same page do not
            // count. A query failure is printed and read as not cached.
            cursor = getReadableDatabase().query("flowdata", new String[]{"nid"},
                    "nid = ? and [page] <> ?", new String[]{id, String.valueOf(page)}, null, null, null);
            hasItem = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasItem;
    }

    /**
     * The returned task can resolve to a later page than the one asked for: if page 2 arrives from
     * the network with no items, FlowNextPageStep returns the task of loadFlowData(3).
     */
    public bolts.Task<FlowDataResult> loadFlowData(int pageIndex) {
        return bolts.Task
                .call(new FlowFetchTask(this, pageIndex), executor)
                .continueWith(new FlowResultMapper(this, pageIndex), TaskExecutors.BACKGROUND)
                .continueWithTask(new FlowNextPageStep(this, pageIndex));
    }

    /**
     * 将数据转换为结果
     */
    FlowDataResult buildResult(int pageIndex, JSONArray data) {
        // Null or empty data returns null, and FlowResultMapper then falls back to the cache.
        if (data == null || data.isEmpty()) {
            return null;
        }
        int length = data.size();
        if (length > 0) {
            //清空上次页面数据
            deletePage(pageIndex);
        }
        ArrayList<JSONObject> datas = new ArrayList<>(data.size());
        // Each stored item keeps its index i as seq, even when earlier items were skipped, so the
        // gaps stay in the stored order.
        for (int i = 0; i < length; i++) {
            JSONObject item = data.getJSONObject(i);
            int type = item.getIntValue("itemType");
            // Info items are dropped from the returned list when they fail the check, are
            // disliked, or already sit on another page; only those that pass are both stored and
            // returned.
            if (FlowItemUtils.isInfoData(type)) {
                if(!FlowItemUtils.checkFlowData(item))
                    continue;
                if (isDisliked(FlowItemUtils.getId(item))) {
                    continue;
                }
                if (!insertItem(item, pageIndex, i)) {
                    //repeat
                    continue;
                }
            } else if (FlowItemUtils.isWeatherData(type)) {
                //固定id,保证多次插入的天气数据始终是同一条数据
                removeFlowData("WER0001");
                // Because removeFlowData deleted the row with the fixed id first, this insert does
                // not clash on nid; the item's data is replaced by an object holding only that id.
                JSONObject wer = new JSONObject();
                wer.put("id", "WER0001");//指定id
                item.put("data", wer);
                insertItem(item, pageIndex, i);
            } else if (FlowItemUtils.isConsData(type)) {
                //固定id,保证多次插入的数据始终是同一条数据
                removeFlowData("CONS00001");
                // Same replacement as the weather branch, using its own fixed id.
                JSONObject wer = new JSONObject();
                wer.put("id", "CONS00001");//指定id
                item.put("data", wer);
                insertItem(item, pageIndex, i);
            } else if (FlowItemUtils.isAdData(type)) {
                //显示广告
            }
            // Reached by every item except skipped info items; ad items and other types are
            // returned without being stored.
            datas.add(item);
        }
        try {
            // A page reduced to a single ad item is emptied, so it yields no items.
            if (datas.size() == 1 && FlowItemUtils.isAdData(datas.get(0).getIntValue("itemType"))) {
                //仅含有一条广告,清空列表
                datas.clear();
            }
        } catch (Throwable e) {
            logDebug("所有数据都被Dislike仅有一条广告数据");
        }
        // Marked as coming from the network even when every item was skipped, so
        // FlowNextPageStep's source check passes for an empty page.
        return new FlowDataResult(datas, pageIndex).setFromNetwork();
    }

    /**
     * 删除页面数据
     */
    private void deletePage(int pageIndex) {
        // Removes every stored row of this page, including fixed-id weather or constellation rows
        // placed here earlier.
        getWritableDatabase().delete("flowdata", "[page] = ?", new String[]{String.valueOf(pageIndex)});
    }

    /**
     * Deletes the stored item on any page and records its id, so buildResult skips it on later
     * fetches; null or empty ids are ignored.
     */
    public void disLike(String id) {
        if (!TextUtils.isEmpty(id)) {
            removeFlowData(id);
            saveDislike(id);
        }
    }

    private void saveDislike(String id) {

        ContentValues values = new ContentValues();
        values.put("nid", id);
        // replace keeps a repeated dislike of the same id from failing on the UNIQUE column.
        getWritableDatabase().replace("dis_flowdata", null, values);
    }

    private boolean isDisliked(String id) {
        boolean hasDislike = false;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase()
                    .query("dis_flowdata", null, "nid = ?", new String[]{id}, null, null, null);
            // A query error is printed and read as not disliked, so the item is kept.
            hasDislike = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasDislike;
    }

    /**
     * RemoveFlowData
     */
    private void removeFlowData(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Matches by id alone, on any page.
            getWritableDatabase().delete("flowdata", "[nid] = ?", new String[]{key});
        }
    }

    /**
     * 从网络上获取更多信息
     */
    JSONArray fetchFromNetwork(int offset, int count) throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("IDFA", AppContext.getAndroidId());
        headers.put("IMEI", AppContext.getIMEI());
        headers.put("MAC", AppContext.getMacAddress());

        HashMap<String, String> params = new HashMap<>();
        params.put("autoid", AppContext.getAutoId());
        params.put("av", AppContext.appVersion);
        params.put("chn", AppContext.getChannelId());
        // FlowFetchTask passes the page index here as offset, with a count of 20.
        params.put("count", String.valueOf(count));
        params.put("offset", String.valueOf(offset));
        params.put("userid", UserSession.getCurrentUserId());
        // execute blocks the calling thread; loadFlowData runs this on its single-thread executor.
        Response resp = HttpClient.getAsync("https://content.calendar.example/contentapi/api4.4.0/RemNews/GetNews",
                headers,
                params).execute();
        // A failed HTTP response is closed and yields null, which leads to the cache fallback with
        // no error. A non-200 status in the body throws instead, and FlowResultMapper turns that
        // into an error result only when the cache is empty too.
        if (resp == null || !resp.isSuccessful()) {
            //加载失败
            if (resp != null) {
                resp.close();
            }
        } else {
            // OkHttp's string() reads the whole body and closes it.
            JSONObject result = JSONObject.parseObject(resp
                    .body().string());
            logDebug("从网络上请求[%d,%d] 返回数据为:%s", offset, count, result);
            if (result.getIntValue("status") == 200) {
                //请求成功
                return result.getJSONArray("data");
            } else {
                throw new IllegalArgumentException("请求信息流数据发生错误:" + result.getString("msg"));
            }
        }
        return null;
    }

    /**
     * 加载缓存数据
     */
    FlowDataResult loadFromCache(int pageIndex) {
        // Scans from the requested page up to the highest stored page and returns the first
        // non-empty one; asked for page 1 while page 1 is empty and page 2 is filled, it returns
        // page 2's items under page 2. If every page is empty, the result has null items under the
        // requested page.
        int queryPage = queryMaxPage();
        for (int i = pageIndex; i <= queryPage; i++) {
            ArrayList<JSONObject> value = readCachePage(i);
            if (value != null && !value.isEmpty())
                return new FlowDataResult(value, i)
                        .setFromCache();
        }
        return new FlowDataResult(null, pageIndex).setFromCache();
    }

    private int queryMaxPage() {
        Cursor cursor = null;
        try {
            // Groups rows by page and keeps only the first row in descending page order, which
            // gives the highest page; an empty table or a query error yields 0.
            cursor = getReadableDatabase()
                    .query("flowdata", new String[]{"max(page)"}, null, null,
                            "page", null,
                            "page desc", "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 读取缓存的数据
     */
    private ArrayList<JSONObject> readCachePage(int offset) {
        logDebug("从缓存中加载信息流数据[%d]", offset);
        ArrayList<JSONObject> datas = null;
        Cursor cursor = null;
        try {
            // Rows come back in seq order, which is their position in the original response.
            cursor = getReadableDatabase()
                    .query("flowdata", new String[]{"json"}, "page = ?",
                            new String[]{String.valueOf(offset)},
                            null, null, "seq asc");

            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                JSONObject json = JSONObject.parseObject(cursor.getString(0));
                // Every cached title gets a [cache] prefix; a missing title becomes the text null
                // after the prefix.
                json.put("title", "[cache]" + json.getString("title"));
                datas.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("缓存加载数据异常");
            // Any query or parse error drops the partly read page, so loadFromCache moves on to
            // the next page.
            datas = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return datas;
    }
}
