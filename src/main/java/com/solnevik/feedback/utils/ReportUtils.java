package com.solnevik.feedback.utils;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.feedback.EventQueueDb;
import com.solnevik.feedback.model.BaseInfo.Feedback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the report server. Registering sends the device's base info and keeps the session id
 * and the upload address of each event type that the server answers; uploading sends the queued
 * events type by type and removes a type's rows once the server took them.
 */
public final class ReportUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final String[] TYPES = {"click", "count", "time"};

    private ReportUtils() {
    }

    /** Registers the device; returns the session id, empty when registering failed. */
    public static String regToServer(EventQueueDb db, Feedback info, String url) {
        try {
            JSONObject reply = post(url + "/register", JSON.toJSONString(info));
            JSONObject data = reply == null ? null : reply.optJSONObject("data");
            String sid = data == null ? "" : data.optString("sid");
            if (!TextUtils.isEmpty(sid)) {
                db.cacheUrlMap(data.optJSONObject("urls"));
                db.setSessionId(sid);
                return sid;
            }
        } catch (Exception e) {
            FeedbackLogger.logE(e, "register failed");
        }
        return "";
    }

    /**
     * Uploads the queued events. When the server no longer knows the session, the session id is
     * dropped and the events stay queued for the next upload, which registers again.
     */
    public static void uploadToServer(EventQueueDb db, Feedback info, String url) {
        String sid = db.getSessionId();
        if (TextUtils.isEmpty(sid)) {
            sid = regToServer(db, info, url);
        }
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        JSONObject urls = db.getUrlMap();
        try {
            for (String type : TYPES) {
                JSONArray events = readEvents(db, type);
                if (events.length() == 0) {
                    continue;
                }
                String to = urls == null ? "" : urls.optString(type);
                JSONObject body = new JSONObject().put("sid", sid).put("type", type).put("events", events);
                JSONObject reply = post(TextUtils.isEmpty(to) ? url + "/upload" : to, body.toString());
                int status = reply == null ? 0 : reply.optInt("status");
                if (status == 200) {
                    db.removeReportEvent(type, null);
                } else if (status == 401) {
                    db.setSessionId("");
                    return;
                }
            }
        } catch (Exception e) {
            FeedbackLogger.logE(e, "upload failed");
        }
    }

    private static JSONArray readEvents(EventQueueDb db, String type) throws JSONException {
        Cursor cursor = db.listReportEvent(type, null);
        JSONArray events = new JSONArray();
        try {
            EventCursor c = EventCursor.fromCursor(cursor);
            while (c.moveToNext()) {
                events.put(new JSONObject()
                        .put("category", c.getCategory())
                        .put("name", c.getName())
                        .put("label", c.getLabel())
                        .put("count", c.getCount())
                        .put("duration", c.getDuration())
                        .put("etype", c.getEType()));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /** The server's JSON reply, null when it did not answer with success. */
    private static JSONObject post(String url, String json) throws IOException, JSONException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
        try (Response response = HttpClientProvider.getHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? new JSONObject(response.body().string()) : null;
        }
    }
}
