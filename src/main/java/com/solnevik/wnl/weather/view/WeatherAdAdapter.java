package com.solnevik.wnl.weather.view;

import android.app.Activity;
import android.content.Context;

import com.solnevik.ad.AdViewManager;

/**
 * Makes the views of the weather screen's ads, which sit in the lines between its parts.
 */
public class WeatherAdAdapter extends AdViewManager {

    public WeatherAdAdapter(Context context) {
        super((Activity) context);
    }
}
