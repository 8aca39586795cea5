/*
 * Pairs a platform queue with a weight total and a load count. The first constructor serves mixed
 * mode with a weighted queue. The second serves single mode and leaves totalPercent at 100 and
 * count at 0.
 */
package com.solnevik.ad.config;

/**
 * 广告标签的触发规则
 *
 */
public class AdRule {
    /**
     * 总的百分比
     */
    private int totalPercent = 100;

    /**
     * 尝试的次数
     */
    private int count = 0;

    /**
     * 构建队列
     */
    private AdQueue queue;


    /**
     * 混合模式的广告规则
     */
    public AdRule(int totalPercent, int count,String queue) {
        this.totalPercent = totalPercent;
        this.count = count;
        this.queue=AdQueue.obtain(queue);
    }

    /**
     * 限定msgid
     */
    public AdRule(String parent, String msgid) {
        // The queue holds parent first, then the '#'-separated msgid pieces, and a null msgid adds
        // nothing.
        this.queue=AdQueue.obtain(parent, msgid);
    }

    /**
     * 获取最大的概率
     */
    public int getTotalP() {
        return totalPercent;
    }

    /**
     * 最大的尝试次数
     */
    public int getCount() {
        return count;
    }

    public AdQueue getQuene(){
        return queue;
    }
}
