package com.solnevik.common;

import android.app.Activity;
import android.text.TextUtils;

import com.solnevik.common.api.model.ToolResponse;

import java.util.Map;

/**
 * Opens the almanac tab's tools and landing pages in the web screen.
 */
public final class ToolOpener {

    private ToolOpener() {
    }

    /** The tool's page, titled with its name; a missing tool opens nothing. */
    public static void openTool(Activity activity, ToolResponse.ToolInfo tool) {
        if (tool != null) {
            openWebTool(activity, tool.name, tool.landUrl, null);
        }
    }

    /** A page with a fixed title (none when null) and the arguments its placeholders take. */
    public static void openWebTool(Activity activity, String title, String url, Map<String, String> args) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        BaikeRequest request = BaikeRequest.createDefault(activity, url);
        if (!TextUtils.isEmpty(title)) {
            request.withFixTitle(title);
        }
        if (args != null) {
            for (Map.Entry<String, String> arg : args.entrySet()) {
                request.putArgs(arg.getKey(), arg.getValue());
            }
        }
        request.open();
    }
}
