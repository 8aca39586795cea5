package com.solnevik.ad.card;

import android.content.Context;

import com.solnevik.admodule.R;

/**
 * Small ad card: a small picture beside the title.
 */
public class MinCardAdView extends AdItem {

    public MinCardAdView(Context context) {
        super(context, R.layout.ad_card_min);
    }
}
