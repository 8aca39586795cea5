package com.solnevik.wnl.everynote.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the items of the home feed ({@code GetNews}): each has an {@code itemType} (2 one-picture
 * article, 4 three-picture article, 3 ad, 0 weather card, 1 sign card, as MainFlowDataProvider
 * builds them) and a {@code data} object with the item's {@code id}; an ad item's {@code data}
 * holds its ad config.
 */
public class FlowItemUtils {

    public static boolean isInfoData(int type) {
        return type == 2 || type == 4;
    }

    public static boolean isWeatherData(int type) {
        return type == 0;
    }

    public static boolean isConsData(int type) {
        return type == 1;
    }

    public static boolean isAdData(int type) {
        return type == 3;
    }

    /** An article can be shown and cached only with a data object that has an id. */
    public static boolean checkFlowData(JSONObject item) {
        JSONObject data = item == null ? null : item.getJSONObject("data");
        return data != null && data.getString("id") != null && !data.getString("id").isEmpty();
    }

    /** The item's id ({@code data.id}), or null. */
    public static String getId(JSONObject item) {
        JSONObject data = item == null ? null : item.getJSONObject("data");
        return data == null ? null : data.getString("id");
    }

    /** An ad item's config (its {@code data}, as an object or as JSON text), or null. */
    public static JSONObject getFlowAdConfig(JSONObject item) {
        Object data = item == null ? null : item.get("data");
        if (data instanceof String) {
            return JSON.parseObject((String) data);
        }
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
