/*
 * Starts the sunrise view's animation whenever the weather scroll view reports it has reached the
 * bottom.
 */
package com.solnevik.wnl;

import com.solnevik.wnl.weather.view.WeatherScrollView;

class ScrollBottomListener implements WeatherScrollView.OnScrollToBottomListener{

    final WeatherNativeActivity activity;

    ScrollBottomListener(WeatherNativeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollToBottom(boolean isScrollBottom)
    {
        // A false report, meaning the view is not at the bottom, leaves the animation alone.
        if(isScrollBottom)
        {
            activity.sunRiseView.startAnimation();
        }
    }
}
