package com.solnevik.common;

import com.solnevik.core.util.Logger;

/**
 * The app's usage events.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(String event, String label) {
        Logger.d("Analytics", "%s %s", event, label);
    }
}
