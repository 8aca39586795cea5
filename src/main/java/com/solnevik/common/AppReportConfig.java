package com.solnevik.common;

import android.os.Build;

import com.solnevik.feedback.ReportConfig;
import com.solnevik.feedback.model.BaseInfo.Feedback;

/**
 * The app's usage-report settings: the report server and the device info it is told.
 */
final class AppReportConfig implements ReportConfig {

    private static final String REPORT_URL = "http://wfb.apphost.example/wfb";

    /** Whether the URL is one of the report server's. */
    @Override
    public boolean checkReportUrl(String tag) {
        return tag != null && tag.startsWith(REPORT_URL);
    }

    @Override
    public String getReportUrl() {
        return REPORT_URL;
    }

    @Override
    public Feedback getWFBInitArgs() {
        Feedback info = new Feedback();
        info.deviceId = AppContext.getDeviceId();
        info.packageName = AppContext.packageName;
        info.appVersion = AppContext.appVersion;
        info.channel = AppContext.getChannelId();
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        return info;
    }
}
