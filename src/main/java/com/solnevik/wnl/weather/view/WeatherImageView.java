/*
 * Shows the picture for a weather code, at full opacity by day and at half opacity by night.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The weather screen's backdrop: the picture of the weather now, dimmed at night.
 */
public class WeatherImageView extends ImageView {

    public WeatherImageView(Context context) {
        this(context, null);
    }

    public WeatherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeatherType(int weatherCode, boolean isDay) {
        setImageResource(WeatherCodes.getWeatherImageResource(getContext(),
                WeatherCodes.getWeatherImageNameByCode(weatherCode, 11)));
        // Each call sets both the picture and the alpha, so night dimming from an earlier call
        // never carries over to the next.
        setAlpha(isDay ? 1f : 0.5f);
    }
}
