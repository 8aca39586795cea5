/*
 * A frame that shows a divider line until an ad view is added, then hides the line and places the
 * ad in its inner root layout. Ads are found again by the "ad_view" tag, so replaceAd and
 * reMoveAdView act on the tagged view, and removing it brings the line back.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.wnl.R;

/**
 * 横线，可添加广告
 */
public class WeatherDeviceLine extends FrameLayout {
    private Context context;
    private View deviceLine;
    private FrameLayout rootLayout;
    public WeatherDeviceLine(Context context) {
        this(context,null);
    }

    public WeatherDeviceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.weather_adholder,this);
        findViews();
    }

    private void findViews() {
        deviceLine=findViewById(R.id.device_line);
        rootLayout= (FrameLayout) findViewById(R.id.root);
    }

    public void addAdView(View view){
        if(view!=null) {
            if(deviceLine.getVisibility()!=GONE)
                deviceLine.setVisibility(GONE);
            // The tag is how replaceAd and reMoveAdView find this view later; addAdView removes
            // nothing, so calling it twice leaves two tagged views.
            view.setTag("ad_view");
            rootLayout.addView(view);
        }
    }
    public void replaceAd(View view){
        if(view!=null){
            View oldView=rootLayout.findViewWithTag("ad_view");
            rootLayout.removeView(oldView);
            addAdView(view);
        }
    }
    public void reMoveAdView(){
        View view=rootLayout.findViewWithTag("ad_view");
        if(view!=null)
            rootLayout.removeView(view);
        // The line is shown again whether or not an ad was found.
        if(deviceLine.getVisibility()!=VISIBLE)
            deviceLine.setVisibility(VISIBLE);
    }
}
