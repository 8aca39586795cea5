package com.solnevik.common.api.model;

import com.solnevik.common.api.model.response.StatusResponse;

import java.util.List;

/**
 * The system notices ({@code ApiService.getNotices}): each with its text, its day (yyyy-MM-dd), the
 * page it opens, its type and the id the app keeps it under.
 */
public class NoticeResponse extends StatusResponse {
    public List<NoticeItem> data;

    public static class NoticeItem {
        public String text;
        public String date;
        public String url;
        public int type;
        public String id;
    }
}
