/*
 * Base for platform-specific native ad loaders. A subclass starts the platform request in load,
 * converts each platform ad in toNativeAd, and reports through deliverResults or notifyFailed.
 * Both pass the original request object on, so the dispatcher's identity check accepts them. The
 * constructor reads this loader's platform and ad id from the request extras under the given tag.
 */
package com.solnevik.ad.nativead;

import android.content.Context;
import android.util.Log;

import com.solnevik.ad.AdData;
import com.solnevik.ad.base.NativeAdListener;
import com.solnevik.ad.config.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告平台加载的基类
 */
public abstract class NativeAdLoader<N> {

    protected Context context;

    protected String platform;

    protected AdRequest config;

    private NativeAdListener listener;

    public String adId;

    protected String tag;

    public  int count=1;

    /**
     * 广告平台加载的适配器
     *
     * @param ads     广告配置
     * @param tag        广告分类标识
     * @param listener   事件回调
     */
    public NativeAdLoader(Context context, AdRequest ads, String tag, int ct, NativeAdListener
            listener) {
        this.listener = listener;
        this.context = context;
        config = ads;
        this.count=ct;
        this.tag = tag;

        // The tag must be a key in extras, otherwise the constructor throws
        // IllegalArgumentException before any field beyond tag is derived.
        if(!this.config.extras.containsKey(tag)){
            throw new IllegalArgumentException("loadTag must found in config ' s key segment");
        }
        String keyvalue = this.config.extras.getString(tag);
        // The value is split on runs of ':' or spaces, so "p:123" gives platform p and id 123. A
        // value with no separator fills both fields with the whole string. Parts beyond the second
        // are ignored.
        String[] split = keyvalue.split("[: ]+");
        if(split==null||split.length<2) {
            this.platform=this.adId=keyvalue;
        }else{
            this.platform=split[0];
            adId=split[1];
        }
        Log.d("NativeAD",getClass().getSimpleName()+" "+tag+"  "+ct);
    }

    /**
     * 实际触发加载广告
     */
    public abstract void load();


    protected abstract AdData toNativeAd(N originAd);

    /**
     * 回调广告加载结果
     *
     * @param nativeAds 原生广告获取成果的对象列表
     */
    public void deliverResults(List<N> nativeAds) {

        // Keeps at most count ads, taking the first ones returned by the platform.
        if(nativeAds.size()>count){
            nativeAds = nativeAds.subList(0, count );
        }
        List<AdData> list = new ArrayList<>(count);
        for (N originAd : nativeAds) {
            AdData nad = toNativeAd(originAd);
            // Ads that toNativeAd turns into null are dropped. The reported list can therefore be
            // shorter than count, or empty, and it is still reported as a success.
            if (nad != null) {
                list.add(nad);
            }
        }
        if (listener != null) {
            Log.d(getClass().getSimpleName(), "onAdResult() called with: list = [" + nativeAds + "]");
            listener.onNativeAdLoadSuccess(config, list);
        }
    }

    /**
     * 回调广告加载失败
     */
    public void notifyFailed(String msg, Throwable e) {
        if (listener != null) {
            listener.onNativeAdLoadFailed(config, msg, e);
        }
    }
}
