package com.solnevik.common.api.model;

import com.solnevik.common.api.model.response.StatusResponse;

import java.util.ArrayList;

/**
 * The Me tab's tools as the server lists them ({@code ToolsApi.getMeToolsResp}): groups of tools,
 * each tool opened by its page.
 */
public class ApiResponse extends StatusResponse {
    public Data data;

    public static class Data {
        public ArrayList<ToolGroup> groups;
    }

    /** A titled group of tools, shown as one block of the list. */
    public static class ToolGroup {
        public String title;
        public ArrayList<ToolResponse.ToolInfo> tools;
    }
}
