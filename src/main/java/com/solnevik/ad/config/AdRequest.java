/*
 * Carries everything one ad load needs: the scene, the front-end type, the start position, the
 * AdRule with its platform queue, the number of ads, and the extras object that loaders read ids
 * from. It also holds timeout, cache and enable flags. Requests are built by the config parser for
 * each card, or by the two obtainAdRequest factories for one-off loads.
 */
package com.solnevik.ad.config;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告请求的参数
 */
public   class AdRequest {
    /**
     * 广告场景
     */
    public final String scene;

    public String key;

    public final int type;

    /**
     * 开始的位置
     */
    public final int startIndex;

    /**
     * 触发规则
     */
    public final AdRule rule;

    /**
     * 此次加载的数量
     */
    public final int total;

    /**
     * 扩展数据
     */
    public final JSONObject extras;

    /**
     * 当前请求的超时时间
     */
    public  int timeout = 3000;

    /**
     * 当前环境是否允许使用本地数据
     */
    public boolean noCache = false;

    /**
     * 标识此Card 是否启用
     */
    public boolean cardEnabled = false;


    public AdRequest(String scene, int startIndex, AdRule rule, int type, int total, JSONObject extras, int timeout, boolean noCache) {
        this.startIndex = startIndex;
        this.rule = rule;
        this.type = type;
        this.total = total;
        this.extras = extras;
        this.scene = scene;
        // The timeout arrives in seconds and is stored in milliseconds with a 3000 floor: 5 gives
        // 5000, while 0 or 2 give 3000.
        this.timeout = Math.max(3000,timeout*1000);
        this.noCache = noCache;
    }

    /**
     * 获取广告请求实例
     */
    public static AdRequest obtainAdRequest(String key, String value, int timeout) {
        // Single-platform request: the queue holds only key, and extras maps key to value so that
        // a loader can find it.
        AdRule rule = new AdRule(key, null);
        JSONObject object = new JSONObject();
        object.put(key, value);
        return new AdRequest("splash", 0, rule, 0, 1, object, timeout, false);
    }

    /**
     * 获取广告请求实例
     *
     * @param scene  场景
     * @param values 广告配置
     */
    public static AdRequest obtainAdRequest(String scene, String values, JSONObject extras,int total) {
        AdRule rule = new AdRule(scene, values);
        // The rule queue is scene followed by the '#'-separated values, and a timeout of 0 becomes
        // the 3000 floor.
        return new AdRequest(scene, 0, rule, 0, total, extras, 0, false);
    }


    public boolean isMix() {
        // These are the same type codes the parser treats as mixed mode.
        return type == 101 || type == 1;
    }

    /**
     * 是否为小图模式
     */
    public boolean isMinCard() {
        return type < 100;
    }

    /**
     * 获取当前请求的标识
     */
    public String getTag(){
        // For example, scene "feed" with type 101 gives "feed101".
        return scene+type;
    }
}
