/*
 * When the weather card is tapped, logs a click event, opens a weather Baike request, and records
 * an article click. The request uses the holder's context and city code, and the city code is read
 * from the holder at click time.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.common.BaikeRequest;
import com.solnevik.feedback.utils.ArticleTracker;

class WeatherCardClickListener implements View.OnClickListener{
    final WeatherCard.WeatherViewHolder holder;
    final WeatherCard owner;

    WeatherCardClickListener(WeatherCard.WeatherViewHolder holder, WeatherCard owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEvent("wercard.ck",null);
        BaikeRequest.createWeather(holder.getContext(),holder.getCityCode()).open();
        ArticleTracker.onArticleClick("C_Weather");
    }
}
