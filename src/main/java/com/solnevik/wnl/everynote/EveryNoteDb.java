/*
 * Keeps one note per calendar day in a SQLite table keyed by date text, plus an in-memory map of
 * parsed JSON objects that the query methods fill and reuse. Saving stores the server's like count
 * with sync=1. Liking locally flips is_like and toggles sync, and queries add a pending +1 or -1
 * to the stored count while sync is 0. Background tasks in this package use the shared database
 * and map to fetch notes, refresh counts and upload pending likes. A single instance is reached
 * through get().
 */
package com.solnevik.wnl.everynote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;
import bolts.CancellationToken;
import bolts.Task;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class EveryNoteDb extends SQLiteOpenHelper {

	/**
	 * Parsed notes by date; the query methods return these same objects, so later puts on them are
	 * seen by any holder of the reference.
	 */
	ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();

	/**
	 * Opened when the instance is built; the first open runs onCreate, which creates the table.
	 */
	SQLiteDatabase database = getWritableDatabase();
	
	private static volatile EveryNoteDb instance = null;
	
	public static EveryNoteDb get() {
		// Double-checked locking: the volatile field makes the unlocked read see a fully built
		// instance, and the second check inside the lock stops two threads from both creating one.
		if(instance==null) {
			synchronized (EveryNoteDb.class) {
				if(instance==null) instance = new EveryNoteDb(AppContext.getAppContext());
			}
		}
		return instance;
	}
	
	
	private EveryNoteDb(Context context) {
		super(context, "enote.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE table_everynote ("+
				"  date TEXT PRIMARY KEY UNIQUE NOT NULL,"+
				"  like_count INTEGER NOT NULL DEFAULT(0),"+
				"  is_like INTEGER NOT NULL DEFAULT(0),"+
				"  data TEXT DEFAULT(''),"+
				"  updatetime INTEGER NOT NULL DEFAULT(0),"+
				"  sync INTEGER NOT NULL DEFAULT(0)"+
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}


	/**
	 * 保存每日一言
	 */
	public void saveEveryNote(String date, JSONObject data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		// Keeps only the text before the first run of spaces, so a date with a time part is stored
		// under the day alone.
		if (date.contains(" ")) {
			date = date.split("[ ]+")[0];
		}
		int lcount = data.getIntValue("zan");
		// Serialised before the derived fields are added, so the data column holds only what the
		// server sent.
		String json = data.toJSONString();
		Log.d("ENProvider", "saveEveryNote: date:" + date + "  json:" + data.toJSONString());
		data.put("date", date);
		data.put("like_count", lcount);
		data.put("is_like", 0);
		data.put("sync", 1);
		cache.put(date, data);
		ContentValues values = new ContentValues();
		values.put("like_count", lcount);
		values.put("date", date);
		values.put("data", json);
		values.put("sync", 1);
		values.put("updatetime", System.currentTimeMillis());
		Logger.d("ENProvider", "保存每日一言    date:%s  data:%s", date, json);
		// replace deletes any row with the same date and inserts a new one, so is_like goes back
		// to its default 0.
		database.replace("table_everynote", null, values);
	}

	/**
	 * 查找每日一言
	 */
	public JSONObject queryEveryNote(String date) {
		Cursor c = null;
		try {
			c = database.query("table_everynote", new String[]{"data", "like_count", "is_like", "sync"}, "date = ?", new String[]{date}, null, null, null);
			while (c.moveToNext()) {
				JSONObject data;
				if (cache.containsKey(date)) {
					data = cache.get(date);
				} else {
					data = JSON.parseObject(c.getString(0));
				}
				if (data == null) return null;
				boolean sync = c.getInt(3) == 1;
				boolean is_like = c.getInt(2) == 1;
				// Local delta on top of the stored count: none once synced, +1 for a pending like,
				// -1 for a pending unlike. For example, stored 10 with a pending like gives
				// like_count 11 while lcount stays 10.
				int c_count = sync ? 0 : (is_like ? 1 : -1);
				data.put("lcount", c.getInt(1));
				data.put("like_count", c_count + c.getInt(1));
				data.put("is_like", c.getInt(2) == 1);
				data.put("date", date);
				data.put("sync", sync ? 1 : 0);
				cache.put(date, data);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return null;
	}

	public JSONObject queryEveryNote(Calendar c) {
		return queryEveryNote(DateUtils2.formate(c, "yyyy-MM-dd"));
	}

	public JSONObject queryNewestEveryNote() {
		Cursor c = null;
		try {
			// Orders by date text descending with limit 0,1 to get the latest row; unlike
			// queryEveryNote, it neither caches the result nor sets sync.
			c = database.query("table_everynote", new String[]{"date", "data", "like_count", "is_like", "sync"}, null, null, null, null, "date desc", "0,1");
			while (c.moveToNext()) {
				String date = c.getString(0);
				JSONObject data;
				if (cache.containsKey(date)) {
					data = cache.get(date);
				} else {
					data = JSON.parseObject(c.getString(1));
				}
				if (data == null) return null;
				boolean sync = c.getInt(4) == 1;
				boolean is_like = c.getInt(3) == 1;
				int c_count = sync ? 0 : (is_like ? 1 : -1);
				data.put("lcount", c.getInt(2));
				data.put("like_count", c_count + c.getInt(2));
				data.put("is_like", is_like);
				data.put("date", date);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return null;
	}

	/**
	 * 点赞某天的每日一言，并更新到数据库
	 */
	public void likeEveryNote(String date, boolean like) {
		JSONObject data = queryEveryNote(date);
		if (data != null) {
			if (data.getBooleanValue("is_like") != like) {
				data.put("is_like", like);

				ContentValues values = new ContentValues();
				int sync = data.getIntValue("sync");
				// A change on a synced row becomes pending (sync 0), and a second toggle before
				// upload cancels it (sync 1). With lcount 10, a like gives 11 and sync 0; unliking
				// again gives 10 and sync 1.
				values.put("sync", sync == 1 ? 0 : 1);
				values.put("is_like", like ? 1 : 0);
				if (sync == 1) {
					data.put("like_count", data.getIntValue("lcount") + (like ? 1 : -1));
				} else {
					data.put("like_count", data.getIntValue("lcount"));
				}
				database.update("table_everynote", values, "date = ?", new String[]{data.getString("date")});
			}
		}
	}

	public void likeEveryNote(Calendar c, boolean like) {
		if (c != null) {
			likeEveryNote(DateUtils2.formate(c, "yyyy-MM-dd"), like);
		}
	}

	public void syncLikeToServer() {
		Task.call(new ZanSyncTask(this), TaskExecutors.backgroundExecutor);
	}

	/**
	 * 从服务器更新每日一言点赞数量
	 */
	public Task<Boolean> updateLikeCount(Calendar calendar) {
		final HashMap param = new HashMap();
		String date = DateUtils2.formate(calendar, "yyyy-MM-dd");
		param.put("datekey", date);
		return Task.call(new LikeCountUpdateTask(this, date, param), TaskExecutors.backgroundExecutor);
	}

	public Task<JSONObject> getEveryNoteAtDate(Calendar c) {
		final String date = DateUtils2.formate(c, "yyyy-MM-dd");
		// Cancels any earlier network load for the same day, then takes a fresh token under the
		// same key.
		TaskExecutors.cancelTask("en_network_load" + date);
		CancellationToken ctoken = TaskExecutors.obtainCancelToken("en_network_load" + date);
		JSONObject cached = queryEveryNote(c);
		// A local hit completes on the cached executor; only a miss goes to the network with the
		// token.
		if (cached != null) {
			return Task.call(new CachedNoteTask(this, cached), TaskExecutors.cachedExecutor);
		}
		return Task.call(new FetchNoteTask(this, c, date), TaskExecutors.networkExecutor, ctoken);
	}


}
