package com.solnevik.common.api.model;

/**
 * The tools the server lists (the almanac tab's tools grid).
 */
public class ToolResponse {

    public static class ToolInfo {
        public String name;
        public String img;
        /** The tool's page. */
        public String landUrl;
    }
}
