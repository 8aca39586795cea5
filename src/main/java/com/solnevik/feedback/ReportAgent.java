/*
 * Gives the app one process-wide entry point for recording count, click and time events and for
 * requesting an upload. init must run first, and get throws until it has. Each record call packs
 * the event into a Bundle and hands it to WFBReportService, so the database write happens in that
 * service and not on the caller's thread.
 */
package com.solnevik.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnevik.feedback.utils.ReportUtils;

/**
 * <p>
 * 用户行为统计代理对象
 */
public class ReportAgent {

    /**
     * Set by the first init and never cleared.
     */
    private static ReportAgent instance = null;
    private Context context;
    private ReportConfig config;
    private EventQueueDb eventDb;

    public static void init(Context c, ReportConfig builder) {
        // Only the first call creates the instance; later calls keep the first context and config.
        if (instance == null) {
            instance = new ReportAgent(c, builder);
        }
    }

    public String getRegisterID() {
        // Returns the stored session id when there is one; otherwise it returns what
        // ReportUtils.regToServer gives for the init arguments and report URL.
        String url = eventDb.getSessionId();
        if (TextUtils.isEmpty(url)) {
            url = ReportUtils.regToServer(eventDb,
                    config.getWFBInitArgs(), config.getReportUrl());
        }
        return url;
    }

    private ReportAgent(Context c, ReportConfig builder) {
        this.context = c;
        this.config = builder;
        this.eventDb = new EventQueueDb(c);
    }

    /**
     * 记录事件出现的次数
     * @param c 事件所属组别
     * @param e 事件id(组别内唯一)
     * @param label 备注
     */
    public void onCountEvent(String c, String e, String label) {
        // A null or empty event id records nothing.
        if(!TextUtils.isEmpty(e)){
            //一次性过来很多个,逗号分隔掉
            if(e.contains(",")){
                // Sends one count event per non-empty piece, e.g. "a,,b" gives events a and b with
                // the same group and label.
                String[] es = e.split("[,]");
                for (String item : es) {
                    if(!TextUtils.isEmpty(item)){
                        Bundle data = new Bundle();
                        data.putString("type", "count");
                        data.putString("group", c);
                        data.putString("name", item);
                        data.putString("extra", label);
                        WFBReportService.sendEvent(context, data);
                    }
                }
            }else{
                Bundle data = new Bundle();
                // No etype is put, so the stored row gets etype -1.
                data.putString("type", "count");
                data.putString("group", c);
                data.putString("name", e);
                data.putString("extra", label);
                WFBReportService.sendEvent(context, data);
            }
        }
    }

    /**
     * 记录点击事件
     * 
     * @param c
     * @param e
     */
    public void onClickEvent(String c, String e, String label) {
        // Defaults the enter type to 1, which EventQueueDb stores on every call; only etype 0
        // clicks are kept once per group and name.
        onClickEvent(c, e, 1, label);
    }

    /**
     * 记录点击事件
     * 
     * @param c
     * @param e
     * @param enterType 进入方式
     */
    public void onClickEvent(String c, String e, int enterType, String label) {
        Bundle data = new Bundle();
        data.putString("type", "click");
        data.putString("group", c);
        data.putString("name", e);
        data.putInt("etype", enterType);
        data.putString("extra", label);
        WFBReportService.sendEvent(context, data);
    }

    /**
     * 记录耗时事件
     * 
     * @param c
     * @param e
     * @param durationInMillis
     */
    public void onTimeEvent(String c, String e, String label,
            int type, long durationInMillis) {
        Bundle data = new Bundle();
        data.putString("type", "time");
        data.putString("group", c);
        data.putString("name", e);
        // Stored as etype: 0 keeps only the shorter duration against an existing etype 1 row, and
        // any other value adds a row.
        data.putInt("etype", type);
        // Sent as an int because EventQueueDb reads duration with getInt.
        data.putInt("duration", (int) durationInMillis);
        data.putString("extra", label);
        WFBReportService.sendEvent(context, data);
    }

    /**
     * 申请同步数据到服务端
     */
    public void syncToServer() {
        // Without a config nothing is queued.
        if (config != null) {
            WFBReportService.sendFeedbackReport(context, config.getWFBInitArgs(),
                    config.getReportUrl());
        }
    }

    public static ReportAgent get() throws Exception {
        if (instance == null) {
            throw new IllegalArgumentException("WFBAgent haha must be init first!");
        }
        return instance;
    }

    public boolean checkUrl(String tag) {
        // False when there is no config.
        if (config != null) {
            return config.checkReportUrl(tag);
        }
        return false;
    }

}
