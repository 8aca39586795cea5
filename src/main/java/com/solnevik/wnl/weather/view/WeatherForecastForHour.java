/*
 * Draws an hourly forecast as a wide horizontal strip: for each entry in fch a time label at the
 * top, an icon centred vertically and a temperature at the bottom. Slots are one sixth of the
 * screen width, so the measured width grows with the hour count, with 36 slots assumed before data
 * arrives. bindData swaps the data, requests layout when the count changes and starts a loader
 * that maps each index to an icon name and loads the icon into WeatherImages.BitmapCache. onDraw
 * and the loader lock the same view, and the loader posts a redraw when done.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail.HourlyForecast;

import java.util.HashMap;

/**
 * 天气预报
 *
 */
public class WeatherForecastForHour extends View {
    /**
     * 数据
     */
    protected WeatherDetail weatherData;

    /**
     * 绘制文本时用的画笔
     */
    protected Paint timeTextPaint, iconPaint, tempTextPaint;

     /*
      * 每一项数据占的宽度
      */
    protected int hourWidth;

    /**
     * 在一屏时间显示时间时文字的大小
     */
    protected int timeTextSize;


    /**
     * 天气图标的大小
     */
    protected int iconSize;


    /**
     * 一屏绘制的小时数，默认6个
     */
    protected int hourCount;

    /**
     * 屏幕宽度减去左右内边距后的宽度
     */
    protected int viewWidth;

    /**
     * 内容区总长度
     */
    protected int contentWidth;

    /**
     * 内容区的高度
     */
    protected int contentHeight;

    /**
     * 第一个天气数据显示的X坐标
     */
    protected int firstHourX;

    /**
     * 没有数据时使用的小时数，默认为36
     */
    private int defaultHourCount = 36;

    /**
     * 顶部内间距，默认为13dp
     */
    protected int topPadding;
    /**
     * 当前使用的context
     */
    protected Context context;


    /**
     * 温度的字体颜色
     */
    protected int textColor;

    int scrollX;

    int scrollY;
    /**
     * 以1个小时为单位的数据展示的图表的高度
     */
    protected int chartHeight;

    public WeatherForecastForHour(Context context) {
        this(context, null);
    }

    public WeatherForecastForHour(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherForecastForHour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        timeTextSize = (int) ViewUtils.dpToPx(getContext(), 13);
        hourCount = 6;
        textColor = 0xffffffff;
        //默认高度为100dp
        chartHeight = (int) ViewUtils.dpToPx(getContext(), 100);
        //默认天气图片的大小为20dp
        iconSize = (int) ViewUtils.dpToPx(getContext(), 20);
        //最上面内间距
        topPadding = (int) ViewUtils.dpToPx(getContext(), 13);
        //初始化所有的画笔
        initPaints();

        //读取属性
        readAttributes(attrs);

        //读取完属性之后，原始数据都有了，再根据所给的数据绘制其它需要的数据
        viewWidth = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        // Uses the display width, not the view's own. Example: a 1080 px screen with no padding
        // gives hourWidth 180 and firstHourX 90.
        hourWidth = viewWidth / hourCount;

        //计算第一个数据的x坐标
        firstHourX = hourWidth / 2 + getPaddingLeft();


    }

    /**
     * 初始化画笔
     */
    protected void initPaints() {
        timeTextPaint = new Paint();
        iconPaint = new Paint();
        tempTextPaint = new Paint();

        // Time and temperature text share the same size and colour.
        timeTextPaint.setTextSize(timeTextSize);
        timeTextPaint.setColor(textColor);

        tempTextPaint.setTextSize(timeTextSize);
        tempTextPaint.setColor(textColor);
        //set anti-alias
        iconPaint.setAntiAlias(true);
        timeTextPaint.setAntiAlias(true);
        tempTextPaint.setAntiAlias(true);

        // Smooths icons when they are drawn scaled.
        iconPaint.setFilterBitmap(true);
    }

    /**
     * 读取属性，目前没有读取任何属性
     */
    private void readAttributes(AttributeSet attrs) {
    }


    //====================================== methods use for set data===============================//

    /**
     * 绑定数据，会自动刷新
     */
    public void bindData(WeatherImages.WeatherBundle weatherBundle) {

        if (weatherBundle == null || weatherBundle.weather == null || weatherBundle.weather.data == null
                || weatherBundle.weather.data.fch.isEmpty()) {
            //不刷新数据了
            return;
        }
        // Only the hour count affects onMeasure's width, so layout is requested only when it
        // changes.
        boolean needLayout = weatherData == null || weatherData.fch.size() != weatherBundle.weather.data.fch.size();
        weatherData = weatherBundle.weather.data;
        if (needLayout) {
            //请求requestLayout
            requestLayout();
        }
        // Icon names are filled on a background thread. A draw before it starts finds no bitmap
        // and draws text only; a draw while it runs waits for it.
        new Thread(loader).start();
        // Resets the scroll so the strip starts at the first hour.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is taken as the parent gives it; only the width is computed.
        contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (weatherData == null || weatherData.fch.isEmpty()) {
            // Example: hourWidth 180 times 36 default hours gives 6480 px with no padding.
            contentWidth = hourWidth * defaultHourCount + getPaddingLeft() + getPaddingRight();
        } else {
            contentWidth = hourWidth * weatherData.fch.size() + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(contentWidth, contentHeight);
    }

    /**
     * Synchronized on the view, the monitor the loader holds while filling iconNames.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (weatherData == null || weatherData.fch.isEmpty()) {
            return;
        }
        for (int i = 0; i < weatherData.fch.size(); i++) {
            HourlyForecast weatherPointForHour = weatherData.fch.get(i);
            //绘制时间和天气图标
            String hourStr = i == 0 ? "现在" : String.format("%02d时", weatherPointForHour.hour.getHours());
            String temp = weatherPointForHour.hourTemp + "°";
            String iconName = iconNames.get(i);
            // A null result skips the icon while the time and temperature are still drawn.
            Bitmap iconBitmap = WeatherImages.BitmapCache.get(iconName);
            if (iconBitmap != null) {
                int w = iconBitmap.getWidth();
                int h = iconBitmap.getHeight();
                // Centred on the slot's x and on the vertical middle of the view.
                canvas.drawBitmap(iconBitmap, firstHourX + hourWidth * i - w / 2, contentHeight / 2 - h / 2, iconPaint);
            }

            //先绘制时间
            canvas.drawText(hourStr, firstHourX + hourWidth * i - timeTextPaint.measureText(hourStr) / 2, topPadding + 1,
                    timeTextPaint);

            //最后绘制温度
            canvas.drawText(temp, firstHourX + hourWidth * i - tempTextPaint.measureText(temp) / 2, contentHeight - 1,
                    tempTextPaint);
        }


    }

    /**
     * Index to icon name; cleared and refilled only by the loader under the view lock.
     */
    HashMap<Integer, String> iconNames = new HashMap<>();
    Runnable loader = new Runnable() {
        @Override
        public void run() {
            // The bound data is read once, and the names are filled under the lock onDraw holds.
            WeatherDetail data = weatherData;
            // Returns without a redraw when nothing is bound.
            if (data == null || data.fch.isEmpty()) {
                return;
            }
            synchronized (WeatherForecastForHour.this) {
                iconNames.clear();
                for (int i = 0; i < data.fch.size(); i++) {
                    HourlyForecast item = data.fch.get(i);
                    String forecast = WeatherCodes.getWeatherImageNameByCode(item.weatherCode, 35);
                    iconNames.put(i, forecast);
                    // Loads into the shared cache that onDraw reads by the same name.
                    WeatherImages.fillBitmap(context, forecast, iconSize);
                }
            }
            // Posted from the worker thread once the lock is released.
            postInvalidate();
        }
    };


}
