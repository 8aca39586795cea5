package com.solnevik.ad.card;

import android.content.Context;

import com.solnevik.admodule.R;

/**
 * Large ad card: the picture over the card's width, at the slot's aspect ratio, the title below.
 */
public class AdCardView extends AdItem {

    public AdCardView(Context context) {
        super(context, R.layout.ad_card);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        imageView.getLayoutParams().height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
