/*
 * Inflates the current-weather header and fills it from the bundle's current WeatherPoint: a
 * description from the weather code, the temperature, a feels-like value, the wind direction and
 * the humidity, plus an AQI row. A negative temperature is shown as its absolute value while
 * tempNegativeText is made visible, so the sign and the digits are separate views. The AQI row is
 * shown only when both its index and grade are non-empty, and gets a suffix when the index is
 * above 100.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.wnl.R;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail.WeatherPoint;

/**
 * 天气预报头部数据
 *
 */
public class WeatherForecastView extends FrameLayout {
    private TextView weatherText;
    private TextView tempText;
    private TextView tempNegativeText;
    private TextView pmText;
    private LinearLayout pmLayout;
    private TextView icon1;
    private TextView icon2;
    private TextView icon3;
    private WeatherBundle weatherInfo;

    public WeatherForecastView(Context context) {
        this(context, null);
    }

    public WeatherForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.weather_view, this);
        findViews();
    }

    private void findViews() {
        weatherText = (TextView) findViewById(R.id.weather);
        tempText = (TextView) findViewById(R.id.temp);
        tempNegativeText = (TextView) findViewById(R.id.temp_negative);
        pmText = (TextView) findViewById(R.id.pm);
        pmLayout = (LinearLayout) findViewById(R.id.pm_root);
        View icon1l = findViewById(R.id.icon1);
        View icon2l = findViewById(R.id.icon2);
        View icon3l = findViewById(R.id.icon3);
        // View.findViewById returns the view itself when its own id matches, so this lookup starts
        // at the included view; the cast requires a TextView.
        icon1 = (TextView) icon1l.findViewById(R.id.icon1);
        icon2 = (TextView) icon2l.findViewById(R.id.icon2);
        icon3 = (TextView) icon3l.findViewById(R.id.icon3);
    }

    public void bindData(WeatherBundle weatherBundle) {
        if (weatherBundle == null)
            return;
        // Stored before the checks below, so the field holds the bundle even when nothing is
        // displayed.
        weatherInfo = weatherBundle;
        if(weatherBundle.weather.data==null||weatherBundle.weather.data.curr==null)
        return ;
        WeatherPoint wp = weatherBundle.weather.data.curr;
        String desc = WeatherCodes.getDescNameByCode(wp.weatherCode);
        String temp;
        boolean negative = false;
        // Example: -5 gives "5" with the negative view shown; 0 counts as non-negative and hides
        // it.
        if (wp.currentTemp < 0) {
            temp = Math.abs(wp.currentTemp) + "";
            negative = true;
        } else {
            temp = wp.currentTemp + "";
        }
        // Prefixed with 体感 (feels like) and ended with a degree sign; wind and humidity get a
        // leading space.
        String temp2 = " 体感" + wp.tigan+"°";
        String wind = " " + wp.windDirection;
        String other = " " + wp.humidity+"%";
        weatherText.setText(desc);

        tempText.setText(temp);
        // Both AQI fields must be non-empty, and the index must parse as an integer or parseInt
        // throws.
        if(!TextUtils.isEmpty(weatherBundle.weather.data.aqi.index)&&!TextUtils.isEmpty(weatherBundle.weather.data.aqi.grade)) {
            // An index up to 100 shows the grade alone; above 100 appends 污染 (pollution), e.g.
            // index 150 gives " 150 | " followed by the grade and 污染.
            String newTip = Integer.parseInt(weatherBundle.weather.data.aqi.index)<= 100 ? weatherBundle.weather.data.aqi.grade : weatherBundle.weather.data.aqi.grade + "污染";
            String v = " " + weatherBundle.weather.data.aqi.index + " | " + newTip;
            pmLayout.setVisibility(VISIBLE);
            pmText.setText(v);
        }else{
            pmLayout.setVisibility(GONE);
        }
        icon1.setText(temp2);
        icon2.setText(wind);
        icon3.setText(other);
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        tempNegativeText.setVisibility(negative ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);

    }

}
