/*
 * Supplies the report URL, a tag check and the Feedback init arguments.
 */
package com.solnevik.feedback;

import com.solnevik.feedback.model.BaseInfo.Feedback;

public interface ReportConfig {

    boolean checkReportUrl(String tag);

    String getReportUrl();

    Feedback getWFBInitArgs();
}
