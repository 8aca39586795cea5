/*
 * Runs one AdRequest across ad platforms and reports the outcome to a single listener, acting
 * itself as the listener for each platform loader it starts. In single mode it walks the rule's
 * queue one platform at a time and moves to the next node on each failure, until the last node
 * fails. In mixed mode it splits the requested total across all supported platforms at once and
 * passes each result straight through. Callbacks for any other request object are ignored.
 */
package com.solnevik.ad.nativead;

import android.app.Activity;

import com.solnevik.ad.AdData;
import com.solnevik.ad.AdManager;
import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.config.AdQueue;
import com.solnevik.ad.config.AdRequest;

import java.util.List;

/**
 * 广告加载的分发器
 */
public class NativeAdDispatcher implements NativeAdListener {

    private AdQueue queue;
    private AdRequest config;
    private Activity activity;
    private NativeAdListener listener;

    public NativeAdDispatcher(Activity activity, AdRequest ads, NativeAdListener listener) {
        this.config = ads;
        this.activity = activity;
        this.queue = ads.rule.getQuene();
        this.listener = listener;
    }

    public void loadAd() {
        if(config.isMix()){
            loadMixed();
        }else{
            // Resets the cursor so that a reused dispatcher starts again from the first node.
            queue.moveToFirst();
            loadNext();
        }
    }

    /**
     * 加载下一个
     */
    private void loadNext() {
        // At the end of the queue, failure goes through onNativeAdLoadFailed, which forwards it
        // because the queue is at its end.
        if (queue.isEnd()) {
            onNativeAdLoadFailed(config, "last queue", null);
        } else
            loadPlatform(queue.next(),config.total);
    }


    /**
     * 混合分发
     */
    private void loadMixed() {
        int len = queue.length();
        int sum=0;
        boolean loaded=false;
        for (int i = 0; i < len; i++) {
            AdQueue.RuleNode node = queue.getRuleNode(i);
            //检测一下该平台是否支持
            if(AdManager.getMgr().supportAdPlatform(node.name)) {
                //先看混合的比例
                int cc = Math.round((node.weight / 100.0f) * config.total);
                sum+=cc;
                //防止数据过大导致超过最大值
                if(sum>config.total){
                    cc-=(sum-config.total);
                }
                cc=Math.max(0,cc);
                if(cc>=1) {
                    loaded=true;
                    loadPlatform(node.name, cc);
                }
            }
        }
        // Failure is reported here only when no platform was given at least one ad. Each platform
        // that did start reports its own result separately.
        if(!loaded){
            onNativeAdLoadFailed(config, "no platform", null);
        }
    }


    /**
     * 分发广告请求到正确解析
     *
     * @param platform 广告平台
     * @param count    加载数量
     */
    private void loadPlatform(String platform,int count) {
        try {
            // Any Throwable from creating or starting the loader goes down the failure path, so in
            // single mode the dispatcher moves on to the next node.
            AdManager.getMgr().getNativeADLoader(activity, config, platform,count, this).load();
        } catch (Throwable e) {
            onNativeAdLoadFailed(config, "excepton", e);
        }
    }


    @Override
    public void onNativeAdLoadSuccess(AdRequest ads, List<AdData> list) {
        if (config != ads) return;//不是当前的请求
        if (listener != null ) {

            // A single returned ad receives the request key and must pass isOK, or it counts as a
            // failure. Lists of any other size, including empty ones, are passed on unchecked.
            if(list.size()==1) {
                AdData nad = list.get(0);
                nad.setKey(config.key);
                if (!nad.isOK()) {
                    onNativeAdLoadFailed(ads, "is no ok", null);
                    return;
                }
            }
            listener.onNativeAdLoadSuccess(ads, list);
        }
    }

    @Override
    public void onNativeAdLoadFailed(AdRequest ads, String msg, Throwable e) {
        if (config != ads) return;//不是当前的请求
        //非混合模式下只有在最后一个节点才会认为加载失败

        if (config.isMix() || queue.isEnd()) {
            if (listener != null)
                listener.onNativeAdLoadFailed(ads, msg, e);
        } else {
            loadNext();
        }
    }
}
