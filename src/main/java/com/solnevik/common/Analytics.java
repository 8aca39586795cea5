package com.solnevik.common;

import com.solnevik.core.util.Logger;
import com.solnevik.feedback.ReportAgent;

/**
 * The app's usage events: each is counted by the report agent, under its name, in the group "app".
 */
public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(String event, String label) {
        Logger.d("Analytics", "%s %s", event, label);
        try {
            ReportAgent.get().onCountEvent("app", event, label);
        } catch (Exception e) {
            // the agent is not started yet (AppContext.init starts it): the event is only logged
        }
    }
}
