package com.solnevik.feedback.model;

import java.io.Serializable;

/**
 * What the report server is told about the device when it registers.
 */
public final class BaseInfo {

    private BaseInfo() {
    }

    /** The device and app the reports come from. */
    public static class Feedback implements Serializable {
        private static final long serialVersionUID = 1L;

        public String deviceId;
        public String packageName;
        public String appVersion;
        public String channel;
        public String osVersion;
        public String model;
    }
}
