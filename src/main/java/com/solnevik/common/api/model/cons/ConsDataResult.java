package com.solnevik.common.api.model.cons;

import com.alibaba.fastjson.JSONObject;

/**
 * One sign's fortune for the five periods of the sign page, as the server sends it; a period the
 * server left out stays null.
 */
public class ConsDataResult {
    public JSONObject today;
    public JSONObject tomorrow;
    public JSONObject week;
    public JSONObject month;
    public JSONObject year;
}
