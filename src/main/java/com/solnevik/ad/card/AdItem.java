package com.solnevik.ad.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.ad.AdData;
import com.solnevik.admodule.R;

/**
 * One ad in a slot's view: its picture, its title and a close button.
 */
public class AdItem extends FrameLayout {
    final ImageView imageView;
    final TextView titleView;
    final View closeView;
    /** Picture height to width (set by the holder). */
    float ratio;

    AdItem(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        imageView = (ImageView) findViewById(R.id.ad_image);
        titleView = (TextView) findViewById(R.id.ad_title);
        closeView = findViewById(R.id.ad_close);
    }

    /** Shows the ad; null when it can't be shown. */
    public AdItem setData(AdData data) {
        if (data == null || !data.isOK()) {
            return null;
        }
        titleView.setText(data.getTitle());
        Glide.with(getContext()).load(data.getImgUrl()).centerCrop().into(imageView);
        data.onDisplay(this);
        return this;
    }
}
