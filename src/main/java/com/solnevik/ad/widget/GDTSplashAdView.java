package com.solnevik.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.admodule.R;

/**
 * Native-style splash: the ad's picture with its title and a label that tells an app download
 * from a page. Styles: 0 the picture over the full width, title below; 1 the picture inset as a
 * card; 2 the title above the picture.
 */
public class GDTSplashAdView extends LinearLayout {
    public final TextView titleView;
    public final ImageView imageView;
    private final TextView typeView;

    public GDTSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_gdt_splash, this, true);
        titleView = (TextView) findViewById(R.id.ad_title);
        imageView = (ImageView) findViewById(R.id.ad_image);
        typeView = (TextView) findViewById(R.id.ad_type);
    }

    public void setStyle(int style) {
        int inset = style == 1 ? getResources().getDimensionPixelSize(R.dimen.ad_splash_inset) : 0;
        setPadding(inset, inset, inset, inset);
        removeView(titleView);
        addView(titleView, style == 2 ? 0 : indexOfChild(imageView) + 1);
    }

    public void setAdType(boolean appDownload) {
        typeView.setText(appDownload ? R.string.ad_download : R.string.ad_detail);
    }
}
