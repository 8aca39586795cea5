/*
 * Keeps one request's ad items in a vertical list that callers attach once through view; each
 * addAdHolder call appends items with their ratio and close action, trims the oldest past the
 * limit and recomputes visibility.
 */
package com.solnevik.ad.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.config.AdRequest;

import java.util.List;

/**
 * The view of one request's ads: the newest items, at most maxCount (the request's load count when
 * 0), shown once there are minCount of them. Closing an item closes the request's ad.
 */
public class AdViewHolder {
    public final View view;
    private final LinearLayout list;
    private final AdRequest request;
    private final AdSourceConfig sourceConfig;
    private final float height;
    private final int minCount;
    private final int maxCount;

    public AdViewHolder(Context context, AdRequest request, AdSourceConfig sourceConfig, float height,
                        int minCount, int maxCount) {
        this.request = request;
        this.sourceConfig = sourceConfig;
        this.height = height;
        this.minCount = minCount;
        this.maxCount = maxCount;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        view = list;
    }

    public void addAdHolder(List<AdItem> items) {
        for (AdItem item : items) {
            // Used as the picture's height-to-width ratio, so height here is a ratio, not pixels.
            item.ratio = height;
            item.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourceConfig.handleCloseAd(request);
                }
            });
            list.addView(item);
        }
        // With maxCount 0 and request.total 3 the limit is 3; a total of 0 still allows 1.
        int limit = maxCount > 0 ? maxCount : Math.max(1, request.total);
        while (list.getChildCount() > limit) {
            list.removeViewAt(0);
        }
        // Checked after trimming, so a minCount above the limit keeps the list hidden.
        view.setVisibility(list.getChildCount() >= minCount ? View.VISIBLE : View.GONE);
    }
}
