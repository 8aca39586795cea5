package com.solnevik.feedback.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.solnevik.feedback.ReportAgent;

import java.util.HashMap;

/**
 * Usage reports about articles (pages and cards), through ReportAgent: the time a page was read
 * (from begin to end), shares, clicks, impressions and closes. Before ReportAgent.init nothing is
 * recorded.
 */
public final class ArticleTracker {

    private static final HashMap<String, Long> begins = new HashMap<>();

    private ArticleTracker() {
    }

    public static void onArticleBegin(String url) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (begins) {
                begins.put(url, SystemClock.elapsedRealtime());
            }
        }
    }

    /** Records the time since the page's begin; an end without a begin records nothing. */
    public static void onArticleEnd(String url) {
        Long begin;
        synchronized (begins) {
            begin = url == null ? null : begins.remove(url);
        }
        ReportAgent agent = agent();
        if (begin != null && agent != null) {
            agent.onTimeEvent("article_read", url, null, 1, SystemClock.elapsedRealtime() - begin);
        }
    }

    public static void onArticleShare(String url) {
        count("article_share", url);
    }

    public static void onArticleClick(String id) {
        ReportAgent agent = agent();
        if (agent != null && !TextUtils.isEmpty(id)) {
            agent.onClickEvent("article_click", id, null);
        }
    }

    public static void onArticleIM(String id) {
        count("article_im", id);
    }

    public static void onArticleClose(String id) {
        count("article_close", id);
    }

    private static void count(String group, String id) {
        ReportAgent agent = agent();
        if (agent != null) {
            agent.onCountEvent(group, id, null);
        }
    }

    private static ReportAgent agent() {
        try {
            return ReportAgent.get();
        } catch (Exception e) {
            return null;
        }
    }
}
