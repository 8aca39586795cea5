/*
 * Draws the seven weekday headers in equal columns, starting on Sunday or Monday, with weekend
 * names in red.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnevik.ui.utils.ViewUtils;

/**
 * 月内周头
 */
public class WWeekHeadView extends ImageView {
    /**
     * Eight entries, so a week starting on Monday can end at index 7, a second Sunday.
     */
    static final String[] WEEK_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六", "日"};
    private int normalColor = 0xb2333333;

    private int weekendColor = 0xb2d03f3f;
    private int firstDayOfWeek = 1;
    Paint paint;
    int dayIndex = 0;
    int columnWidth = 0;
    int startOffset;
    float baselineY = -1.0f;
    String label;

    public WWeekHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 设置每周第一天 默认为1
     */
    public void setFirstDayOfWeek(int day){
        // Only 1 (Sunday first) and 2 (Monday first) are accepted; other values are ignored.
        if(day == 1||day==2){
            this.firstDayOfWeek = day;
            invalidate();
        }
    }

    private void initPaint() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(ViewUtils.dpToPx(getContext(), 12.0f));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        columnWidth = getWidth() / 7;
        // Example: width 1080 gives columns of 154 and a leftover of 2, so the labels start 1px
        // in.
        startOffset = getWidth() % 7 / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        updateBaseline();
        for (int i = 0; i < 7; i++) {
            // dayIndex runs 0..6 when the week starts on Sunday and 1..7 when it starts on Monday;
            // 0, 6 and 7 are the weekend.
            dayIndex = firstDayOfWeek + i - 1;
            label = WEEK_NAMES[dayIndex];
            paint.setColor(dayIndex == 0 || dayIndex == 6 || dayIndex == 7 ? weekendColor : normalColor);
            canvas.drawText(label, startOffset + columnWidth * i + columnWidth / 2, baselineY, paint);
        }
    }

    private void updateBaseline() {
        // Text sits on the bottom edge less the bottom padding.
        baselineY =  getHeight() - getPaddingBottom();
    }
}
