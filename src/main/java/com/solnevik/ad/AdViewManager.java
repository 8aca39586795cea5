/*
 * Turns lists of AdData into ad views for an activity, keeping one AdViewHolder per AdRequest so
 * that repeated calls for the same request add items to the same holder view. obtainAdView
 * converts data through prepareAdItems and toAdItems. These stamp each AdData with the request and
 * slot config and build a MinCardAdView or an AdCardView for it. Subclasses can override item
 * creation and the ratio and counts given to new holders. Without a slot config nothing is
 * produced.
 */
package com.solnevik.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.card.AdCardView;
import com.solnevik.ad.card.AdItem;
import com.solnevik.ad.card.AdViewHolder;
import com.solnevik.ad.card.MinCardAdView;
import com.solnevik.ad.config.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdViewManager {
    protected Activity activity = null;
    protected AdSlotConfig listener = null;

    protected HashMap<AdRequest, AdViewHolder> holders = new HashMap<>();

    public AdViewManager(Activity activity) {
        this.activity = activity;
    }

    public AdViewManager(Activity activity, AdSlotConfig listener) {
        this.activity = activity;
        this.listener = listener;
    }

    void setListener(AdSlotConfig listener) {
        this.listener = listener;
    }

    public View obtainAdView(AdRequest adRequest, List<AdData> srcAdList) {
        if (listener == null) {
            return null;
        }
        View result = null;
        ArrayList<AdItem> adItems = prepareAdItems(adRequest, srcAdList);
        // A null or empty item list returns null without creating or touching a holder.
        if (adItems != null && !adItems.isEmpty()) {
            // Holders are keyed by AdRequest in a HashMap, so lookup relies on AdRequest equality.
            // After clearHolder removes an entry, the next call builds a fresh holder.
            AdViewHolder holder = holders.get(adRequest);
            if (holder == null) {
                holder = createHolder(activity, adRequest, listener.sourceConfig);
                holders.put(adRequest, holder);
            }
            holder.addAdHolder(adItems);
            result = holder.view;
        }
        return result;
    }

    protected ArrayList<AdItem> prepareAdItems(AdRequest adRequest, List<AdData> srcAdList) {
        if (listener == null) {
            return null;
        }
        return toAdItems(adRequest, srcAdList);
    }

    void clearHolder(AdRequest adRequest) {
        holders.remove(adRequest);
    }

    private AdViewHolder createHolder(Context c, AdRequest request, AdSourceConfig sourceConfig) {
        // The value from getAspectRatio is passed as the holder's height argument.
        float height = getAspectRatio(request);
        return new AdViewHolder(c, request, sourceConfig, height, getMinCount(request), getMaxCount(request));
    }

    /**
     * The default of 0 for both counts is passed to the holder unchanged. Subclasses override
     * these to set their own limits.
     */
    protected int getMaxCount(AdRequest request) {
        return 0;
    }

    protected int getMinCount(AdRequest request) {
        return 0;
    }

    protected float getAspectRatio(AdRequest request) {
        return 0.5625f;
    }


    /**
     * 将广告数据转换为广告条目
     */
    protected ArrayList<AdItem> toAdItems(AdRequest adRequest, List<AdData> srcAdList) {
        if (activity == null || adRequest == null || srcAdList == null || srcAdList.isEmpty()) {
            return null;
        }
        ArrayList<AdItem> result = new ArrayList<AdItem>(srcAdList.size());
        for (AdData adData : srcAdList) {
            // This mutates the caller's AdData objects, binding each to this request and slot
            // config before its card is built.
            adData.request = adRequest;
            adData.slotConfig = listener;

            AdItem adItem = createAdItem(activity, adData, adRequest);
            // Null cards are dropped, so the result can be shorter than the input or empty.
            if (adItem != null) {
                result.add(adItem);
            }
        }
        return result;
    }

    /**
     * 创建广告条目
     */
    protected AdItem createAdItem(Context context, AdData adData, AdRequest adRequest) {
        if (adRequest.isMinCard()) {
            return new MinCardAdView(context).setData(adData);
        }
        return new AdCardView(context).setData(adData);
    }

}
