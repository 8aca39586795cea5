/*
 * Draws a scrollable multi-day forecast strip: for each day a weekday label, a date, a weather
 * icon, a description, and dots with degree labels on two polylines for the daily high and low.
 * bindData stores the data, requests layout when the day count changes and starts a background
 * loader that builds the label maps, loads icons into WeatherImages.BitmapCache and finds the
 * temperature range. onDraw skips drawing until that loader has finished for the latest bind,
 * checked by matching generation counters, and both sides lock the view. Each day gets a slot one
 * sixth of the screen width, so the measured width grows with the number of days. Day 0 and the
 * segment to day 1 can be drawn at reduced alpha.
 */
package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail.WeatherPoint;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 天气预报
 *
 */
public class WeatherForecastForDay extends View {
    /**
     * 数据
     */
    protected WeatherDetail weatherData;

    /**
     * 绘制文本时用的画笔
     */
    protected Paint textPaint, linePaint, descPaint, iconPaint,fillPaint;


    /**
     * 每一项数据占的宽度
     */
    protected int dayWidth;

    /**
     * 数据图的高度
     */
    protected int chartHeight;

    /**
     * 天气描述文字的大小
     */
    protected int textSize;

    /**
     * 星期文字的大小
     */
    protected int dayTextSize;

    /**
     * 日期的字体
     */
    protected int dateTextSize;

    /**
     * 天气图标的大小
     */
    protected int iconSize;


    /**
     * 一屏绘制的数据天数，默认6天
     */
    protected int dayCount;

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
    protected int firstDayX;

    /**
     * 没有数据时使用的天数，默认为10
     */
    private int defaultDayCount = 10;

    private Resources resources;
    /**
     * The Line paths hold the segments from day 1 onward; the Fill paths hold only the segment
     * from day 0 to day 1, so it can be drawn with its own alpha.
     */
    private Path maxTempLine;
    private Path minTempLine;

    private Path maxTempFill;
    private Path minTempFill;
    /**
     * 当前使用的context
     */
    protected Context context;
    /**
     * Keyed by forecast index and filled by loadLabels on the loader thread; onDraw reads them by
     * the same index.
     */
    private HashMap<Integer, String> dayLabels;
    private HashMap<Integer, String> dateLabels;
    private HashMap<Integer, String> descLabels;

    /**
     * 温度的字体颜色
     */
    protected int textColor;
    /**
     * 日期的的字体颜色
     */
    protected int dateColor;

    /**
     * 最低气温
     */
    private int minTemp = 0;

    /**
     * 最高气温
     */
    private int maxTemp = 50 ;


    /**
     * 温差
     */
    private int tempRange = maxTemp - minTemp;

    /**
     * 气温图上下的内间距
     */
    private int graphPadding = 20;


    /**
     * 气温图的高度
     */
    private int graphHeight;

    /**
     * 描点的大小
     */
    private int pointRadius;

    /**
     * 第一天是不是要变成灰色啊
     */
    private boolean firstDayDimmed = true;

    public WeatherForecastForDay(Context context) {
        this(context, null);
    }

    public WeatherForecastForDay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherForecastForDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.resources = getResources();
        //默认星期文字的大小为15dp,日期13dp，天气描述的大小为13dp
        dayTextSize = (int) ViewUtils.dpToPx(getContext(), 15);
        dateTextSize = (int) ViewUtils.dpToPx(getContext(), 13);
        textSize = (int) ViewUtils.dpToPx(getContext(), 13);
        //默认绘制天数
        dayCount = 6;
        //默认字体颜色是#ffffff
        textColor = 0xffffffff;
        dateColor = 0x5fffffff;
        //默认高度为100dp
        chartHeight = (int) ViewUtils.dpToPx(getContext(), 100);
        //默认天气图片的大小为20dp
        iconSize = (int) ViewUtils.dpToPx(getContext(), 20);

        //描点的大小
        pointRadius = (int) ViewUtils.dpToPx(getContext(), 3);

        //先初始化Map容器
        dayLabels = new HashMap<>();
        dateLabels = new HashMap<>();
        descLabels = new HashMap<>();
        //再初始化所有的画笔
        initPaints();

        //读取属性
        readAttributes(attrs);

        //读取完属性之后，原始数据都有了，再根据所给的数据绘制其它需要的数据
        viewWidth = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        // Uses the display width, not the view's own width. Example: a 1080 px screen with no
        // padding gives dayWidth 180 and firstDayX 90.
        dayWidth = viewWidth / dayCount;

        //计算第一天数据的x坐标
        firstDayX = dayWidth / 2 + getPaddingLeft();
    }

    /**
     * 初始化画笔和路径
     */
    protected void initPaints() {
        textPaint = new Paint();
        linePaint = new Paint();
        descPaint = new Paint();
        iconPaint = new Paint();
        fillPaint = new Paint();

        // textSize and textColor must already be set, which is why the constructor assigns them
        // before calling this.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        descPaint.setTextSize(textSize);
        descPaint.setColor(textColor);

        //set anti-alias
        textPaint.setAntiAlias(true);
        iconPaint.setAntiAlias(true);
        descPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);

        linePaint.setColor(Color.WHITE);
        // Width 3 px, used both for the line paths and the first segment.
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Style.STROKE);

        fillPaint.setStyle(Style.FILL);
        fillPaint.setColor(Color.WHITE);

        minTempLine = new Path();
        maxTempLine = new Path();

        minTempFill = new Path();
        maxTempFill = new Path();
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

        // Incomplete or empty bundles are ignored and the previously bound data stays in place.
        if (weatherBundle == null || weatherBundle.weather == null || weatherBundle.weather.data == null
                || weatherBundle.weather.data.fcd.isEmpty()) {
            //不刷新数据了
            return;
        }
        // Cleared so onDraw returns early until the loader started below has finished.
        dataReady=false;
        // onMeasure's width depends only on the day count, so layout is requested only when that
        // count changes.
        boolean needLayout = weatherData == null || weatherData.fcd.size() != weatherBundle.weather.data.fcd.size();
        weatherData = weatherBundle.weather.data;
        // Compares only the day-of-month fields; e.g. a current date on the 15th and a first
        // forecast on the 14th dim day 0.
        if(weatherBundle.weather.data.curr.date.get(Calendar.DATE)>weatherBundle.weather.data.fcd.get(0).date.get(Calendar.DATE)){
        firstDayDimmed=true;
        }else{
            firstDayDimmed=false;
        }
        if (needLayout) {
            //请求requestLayout
            requestLayout();
        }
        // Each bind increments the counter; the loader records the value it read, and onDraw draws
        // only when that recorded value equals the current one.
        bindGeneration++;
        // A new thread per bind; the loader ends with postInvalidate so the redraw is posted from
        // the worker thread.
        new Thread(loader).start();
        // Resets the scroll so the new data is shown from its first day.
        scrollTo(0, 0);

    }

    /**
     * Runs on the loader thread under the view's lock; rebuilds per-index icon names and labels
     * from weatherData.fcd and records which index matches the current date.
     */
    final void loadLabels(){
        dayLabels.clear();
        dateLabels.clear();
        iconNames.clear();
        List<WeatherPoint> list = weatherData.fcd;

        for (int i = 0; i < list.size(); i++) {
            WeatherPoint weatherPointForDay = list.get(i);
            if(weatherPointForDay.date.equals(weatherData.curr.date)){
                // Calendar.equals compares the full time value, so only an exact match sets this
                // index.
                todayIndex=i;
            }
            String iconName = WeatherCodes.getWeatherImageNameByCode(weatherPointForDay.weatherCode,11);
            iconNames.put(i, iconName);
            // Loads the icon into the shared cache that onDraw later reads by the same name.
            WeatherImages.fillBitmap(context,iconName,iconSize);
            //日期文字
            dateHelper.setTimeInMillis(weatherPointForDay.date.getTimeInMillis());
            // A date earlier than now that is not today is labelled 昨天 (yesterday), today 今天
            // (today), and any other day its weekday name.
            String weekName=dateHelper.getTimeInMillils()<System.currentTimeMillis()&&!dateHelper.isToday()?"昨天":dateHelper.isToday()?"今天":dateHelper.getWeekCN();
            // Month and day are each zero-padded to two digits and joined by a slash.
            String dateStr = String.format("%02d/%02d",dateHelper.getMonth(),dateHelper.getDate());
            String descName = WeatherCodes.getDescNameByCode(weatherPointForDay.weatherCode);
            dayLabels.put(i, weekName);
            dateLabels.put(i, dateStr);
            descLabels.put(i, descName);
        }
    }
    /**
     * Scans every day for the lowest low and the highest high, which set the vertical scale of
     * both polylines and all dots.
     */
    final void getTemprange() {
        minTemp =weatherData.fcd.get(0).minTemp;
        maxTemp =weatherData.fcd.get(0).maxTemp;
        for (int i = 0; i < weatherData.fcd.size(); i++) {
            WeatherPoint weatherPointForDay = weatherData.fcd.get(i);
            int tempMin = weatherPointForDay.minTemp;
            int tempMax = weatherPointForDay.maxTemp;

            if (tempMin < minTemp) {
                minTemp = tempMin;
            }

            if (tempMax > maxTemp) {
                maxTemp = tempMax;
            }
        }

        //考虑最大值最小值相同的情况
        if (minTemp == maxTemp) {
            // Equal extremes would make tempRange 0, and every y formula divides by it, so a fixed
            // 0 to 50 scale is used instead.
            minTemp = 0;
            maxTemp = 50;
        }
        // Example: lows down to -2 and highs up to 18 give tempRange 20.
        tempRange = maxTemp - minTemp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is taken as the parent gives it; only the width is computed here.
        contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (weatherData == null || weatherData.fcd.isEmpty()) {
            // Example: dayWidth 180 and the default of 10 days with no padding give 1800 px before
            // data arrives.
            contentWidth = dayWidth * defaultDayCount + getPaddingLeft() + getPaddingRight();
        } else {
            //按实际条数算出宽度
            contentWidth = dayWidth * weatherData.fcd.size() + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(contentWidth, contentHeight);
    }

    /**
     * Synchronized on the view, the same monitor the loader holds, so drawing never overlaps a
     * rebuild of the label maps or the range.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also returns until the loader for the latest bind has finished.
        if (weatherData == null || weatherData.fcd.isEmpty()||!dataReady||loadedGeneration!=bindGeneration) {
            return;
        }
        //计算气温图的高度
        graphHeight = getHeight() / 2 - textSize * 2 - graphPadding;
        // graphHeight, computed just above as half the view height minus two text sizes and the
        // padding, sets the vertical span; the paths are cleared because each draw rebuilds them.
        resetPaths();
        for (int i = 0; i < weatherData.fcd.size(); i++) {
            WeatherPoint weatherPointForDay = weatherData.fcd.get(i);
            if (weatherPointForDay == null)
                continue;
            //绘制日期和天气图标
            String iconName = iconNames.get(i);

            // May be null when the icon is not cached; the icon is then skipped and h stays 0.
            Bitmap iconBitmap = WeatherImages.BitmapCache.get(iconName);
            //今天或者昨天等灰色显示
            if (firstDayDimmed && i == 0) {
                // 153 of 255 is 60% opacity for the dimmed first day.
                textPaint.setAlpha(153);
                iconPaint.setAlpha(153);
                fillPaint.setAlpha(153);
                descPaint.setAlpha(153);
            } else {
                textPaint.setAlpha(255);
                iconPaint.setAlpha(255);
                fillPaint.setAlpha(255);
                descPaint.setAlpha(255);
            }
            //第发0天开始画
            int x = firstDayX + dayWidth * i;
            //画折线数据
            if (i == 0) {
                // y = contentHeight - textSize - graphHeight * (t - minTemp) / tempRange -
                // graphPadding, so warmer points sit higher; the integer division comes after the
                // multiply. Example: contentHeight 400, textSize 39, graphHeight 100, padding 20,
                // range 0 to 20 and t = 10 give 400 - 39 - 50 - 20 = 291.
                minTempFill.moveTo(firstDayX, contentHeight - textSize - graphHeight * (weatherPointForDay.minTemp - minTemp) / tempRange - graphPadding);
                maxTempFill.moveTo(firstDayX, contentHeight - textSize - graphHeight * (weatherPointForDay.maxTemp - minTemp) / tempRange - graphPadding);
            } else if (i == 1) {
                // Day 1 ends the first-segment paths and starts the line paths, so the day 0 to
                // day 1 segment lives only in the Fill paths.
                minTempFill.lineTo(x, contentHeight - textSize - graphHeight * (weatherPointForDay.minTemp - minTemp) / tempRange - graphPadding);
                maxTempFill.lineTo(x, contentHeight - textSize - graphHeight * (weatherPointForDay.maxTemp - minTemp) / tempRange - graphPadding);
                minTempLine.moveTo(x, contentHeight - textSize - graphHeight * (weatherPointForDay.minTemp - minTemp) / tempRange - graphPadding);
                maxTempLine.moveTo(x, contentHeight - textSize - graphHeight * (weatherPointForDay.maxTemp - minTemp) / tempRange - graphPadding);
            } else if (i > 1) {
                minTempLine.lineTo(x, contentHeight - textSize - graphHeight * (weatherPointForDay.minTemp - minTemp) / tempRange - graphPadding);
                maxTempLine.lineTo(x, contentHeight - textSize - graphHeight * (weatherPointForDay.maxTemp - minTemp) / tempRange - graphPadding);
            }

            //先绘制 日期+星期几的部分
            textPaint.setTextSize(dayTextSize);
            // Centred on the slot's x by subtracting half the measured width; a baseline of
            // dayTextSize + 1 places it at the top.
            canvas.drawText(dayLabels.get(i), firstDayX + dayWidth * i - textPaint.measureText(dayLabels.get(i)) / 2, dayTextSize + 1, textPaint);
            //再绘制日期的部分
            textPaint.setTextSize(dateTextSize);
            // textPaint is reused with a new size and colour; its colour goes back to textColor
            // before the description and temperatures.
            textPaint.setColor(dateColor);
            canvas.drawText(dateLabels.get(i), firstDayX + dayWidth * i - textPaint.measureText(dateLabels.get(i)) / 2, dayTextSize + dateTextSize + 3, textPaint);

            //再绘制天气图标
            textPaint.setColor(textColor);
            // Stay 0 when no icon is drawn, so the description moves up by the missing icon
            // height.
            int w=0,h=0;
            if (iconBitmap != null) {
                w = iconBitmap.getWidth() ;
                h = iconBitmap.getHeight();
                // Icon top sits 14 px below the date line, centred on x.
                canvas.drawBitmap(iconBitmap, x - w / 2, dayTextSize+dateTextSize+14, iconPaint);
            }

            //然后绘制天气简述
            canvas.drawText(descLabels.get(i), x - descPaint.measureText(descLabels.get(i)) / 2, dayTextSize + dateTextSize*2 +h+10 + 14,
                    descPaint);

            //绘制圆点
            canvas.drawCircle(x
                    , contentHeight - textSize - graphHeight * (weatherPointForDay.minTemp - minTemp) / tempRange - graphPadding
                    , pointRadius
                    , fillPaint);
            // One dot for the low and one for the high, at the same y the polylines use.
            canvas.drawCircle(x
                    , contentHeight - textSize - graphHeight * (weatherPointForDay.maxTemp - minTemp) / tempRange - graphPadding
                    , pointRadius
                    , fillPaint);

            //最后绘制温度
            String minTempString = weatherPointForDay.minTemp + "°";
            // The low label is placed below its dot (no textSize term, +10) and the high label
            // above its dot (-15).
            String maxTempString = weatherPointForDay.maxTemp + "°";
            canvas.drawText(minTempString, x - textPaint.measureText(minTempString) / 2
                    + 4, contentHeight - graphHeight * (weatherPointForDay.minTemp - minTemp) / tempRange - graphPadding + 10, descPaint);
            canvas.drawText(maxTempString, x - textPaint.measureText(maxTempString) / 2
                    + 4, contentHeight - textSize - graphHeight * (weatherPointForDay.maxTemp - minTemp) / tempRange - graphPadding - 15, descPaint);

        }
        // The line paths are always drawn at full alpha, whatever alpha day 0 used.
        linePaint.setAlpha(255);
        linePaint.setStyle(Style.STROKE);
        canvas.drawPath(minTempLine, linePaint);
        canvas.drawPath(maxTempLine, linePaint);

        //第一段折线
        if(firstDayDimmed)
            linePaint.setAlpha(153);
        else
            linePaint.setAlpha(255);

        // The first segment is drawn last, at 153 alpha when day 0 is dimmed.
        canvas.drawPath(minTempFill, linePaint);
        canvas.drawPath(maxTempFill, linePaint);

    }


    private void resetPaths() {
        minTempLine.reset();
        minTempFill.reset();
        maxTempFill.reset();
        maxTempLine.reset();
    }

    /**
     * Set by the loader and cleared by bindData; onDraw draws only while it is true.
     */
    boolean dataReady=false;
    /**
     * volatile so the loader thread sees the latest increment made by bindData.
     */
    volatile int bindGeneration;
    /**
     * Starts at -1 so it matches no generation before the first load finishes.
     */
    int loadedGeneration = -1;
    /**
     * Shared helper, used only inside loadLabels under the view lock.
     */
    CalendarBuilder dateHelper=CalendarBuilder.create();
    HashMap<Integer,String> iconNames=new HashMap<>();
    Runnable loader=new Runnable() {
        @Override
        public void run() {
            synchronized (WeatherForecastForDay.this) {
                // Read inside the lock; if another bind increments the counter after this point,
                // onDraw ignores this result until the newer loader finishes.
                int gen = bindGeneration;
                loadLabels();
                getTemprange();
                loadedGeneration = gen;
                dataReady=true;
            }
            // Called after the lock is released; postInvalidate may be called from a non-UI
            // thread.
            postInvalidate();
        }
    };
    //今天在预报列表中的索引
    private int todayIndex;


}
