/*
 * Draws one month as a grid of DayCell items, seven per row, and turns taps into a selected index.
 * setDrawData stores the cells and the day count, onSizeChanged derives the cell size and text
 * sizes from the view size, and onDraw places each cell and paints its day number, festival text,
 * event dot, holiday icon and highlight. Selection goes through setSelectIndex, which asks the
 * DateSelectListener first and then posts selectCallback 300 ms later. firstIndex and endIndex are
 * set from outside and mark where this month's own days sit in the list.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solnevik.common.AppContext;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.views.calendar.DayCell;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 单月进行绘制
 */
public class WMonthView extends ImageView {

    /**
     * 垂直方向上的间隙
     */
    int verticalGap = -1;

    /**
     * 每天之间水平方向的偏移量
     */
    int offsetX;

    Paint.FontMetrics subMetrics = new Paint.FontMetrics();

    Paint.FontMetrics dayMetrics = new Paint.FontMetrics();

    int row;

    int column;

    int cellX;

    int cellY;

    int horizontalMargin;

    private int dotRadius = 1;
    private int dotOffset;
    private int iconSize = 1;
    private int iconPadding = 0;

    /**
     * 本月显示数据项
     */
    ArrayList<DayCell> days = new ArrayList<DayCell>();

    /**
     * 本月天数
     */
    private int dayCount = 0;

    /**
     * 本月首项在所有数据的位置
     */
    private int firstIndex = 0;

    /**
     * 本月结束项在所有数据的位置
     */
    private int endIndex = 0;

    /**
     * 每行数据项
     */
    private static final int ROW_ITEMS = 7;
    /**
     * 总共的行数
     */
    int rowCount;
    /**
     * Baseline of the next text line inside the cell being drawn; drawCell moves it down line by
     * line.
     */
    int textY;
    private Paint dayPaint;
    private Paint subPaint;

    private Paint lunarPaint;


    private int cellWidth;
    private int cellHeight;
    private RectF cellRect = new RectF();
    DateSelectListener selectListener;




    //选中日期相关
    int selectedIndex = -1;
    /**
     * Opacity chosen with the current cell's day text (255 inside the month, 80 outside) and
     * reused for its festival text and holiday icon.
     */
    int alpha;

    public void setDateSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private Paint highlightPaint;

    private RectF highlightRect = new RectF();
    private float cornerRadius;

    private GestureDetector gestureDetector;

    public WMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        iconPadding = dp(1);
        cornerRadius = dp(7);
        iconSize = dp(11);
        dotRadius = dp(2);
        dotOffset = dp(6);
        gap = dp(5);

        gestureDetector = new GestureDetector(context, new MonthGestureListener(this), new Handler(Looper.getMainLooper()));
    }

    private void scheduleSelectCallback() {
        // Removing the pending callback first means quick successive selections leave a single
        // run, 300 ms after the last one.
        removeCallbacks(selectCallback);
        postDelayed(selectCallback, 300);
    }

    final Runnable selectCallback = new DateSelectTask(this);

    private boolean confirmPreSelect(int index) {
        // The listener may veto the selection; with no listener every selection is allowed.
        if (selectListener != null) {
            return selectListener.onDatePreSelected(days.get(index), index);
        }
        return true;
    }



    public int getDayCount() {
        return dayCount;
    }


    /**
     * 获取第一项在所有数据的位置
     */
    public int getFirstIndex() {
        return firstIndex;
    }


    public int getEndIndex() {
        return endIndex;
    }


    public void setFirstAndEndIndex(int fi, int ei) {
        firstIndex = fi;
        endIndex = ei;
    }


    /**
     * 设置本月的数据项
     *
     * @param src 数据
     * @param cnt 天数
     */
    public void setDrawData(ArrayList<DayCell> src, int cnt) {
        // Missing or too short data sets dayCount to 0, so onDraw draws nothing while the old
        // cells stay in days.
        if (src == null || src.isEmpty() || src.size() < cnt) {
            dayCount = 0;
            return;
        }
        if (dayCount != cnt) {
            // A different day count may change rowCount, so the vertical gap is recomputed on the
            // next draw.
            verticalGap = -1;
        }
        dayCount = cnt;
        // dayCount is expected to be whole weeks: 35 days gives 5 rows, 42 gives 6.
        rowCount = dayCount / ROW_ITEMS;

        // The cells are copied into this view's own list unless that same list was passed in,
        // which clearing first would empty.
        if (days != src) {
            days.clear();
            days.addAll(src);
        }

        if (getWindowToken() != null) {
            invalidate();
        }
    }


    private void initPaints() {

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setColor(0xff000000);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "font_month"));
        dayPaint.setTextSize(dp(20));
        dayPaint.setTextAlign(Paint.Align.CENTER);

        subPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setColor(0xff000000);
        subPaint.setTypeface(Typeface.DEFAULT);
        subPaint.setTextSize(dp(12));
        subPaint.setTextAlign(Paint.Align.CENTER);

        lunarPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        lunarPaint.setTextSize(dp(12));
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setTypeface(AppContext.getFont(this.getContext(), "font_lunar"));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0xffd03f3f);
        highlightPaint.setStyle(Paint.Style.FILL);



    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    final void handleTap(int x, int y) {
        // For hit testing, rows are the full height divided by rowCount. Example: cellWidth 150,
        // height 600 and rowCount 5 give rows of 120, so a tap at (320, 250) maps to 2 + 2 * 7 =
        // 16; the result is then clamped into 0..dayCount-1.
        int index = x / cellWidth + y / (getHeight() / rowCount) * 7;
        index = Math.min(dayCount - 1, Math.max(0, index));

        setSelectIndex(index);
        if (selectListener != null) {
            selectListener.onSingleTap(this, index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("AA","END");
        if (dayCount <= 0 || dayCount > days.size()) {
            return;
        }

        if (verticalGap == -1) {
            // The spare height is shared by rowCount + 1 gaps, one above each row and one below
            // the last; a real height of 600 with cellHeight 100 and 5 rows gives (600 - 500) / 6
            // = 16.
            verticalGap = (getRealHeight() - cellHeight * rowCount) / (rowCount + 1);
            offsetX = 0;
        }
        Log.d("WMonthView", "DRAW BEGIN" + getTag());
        for (int i = 0; i < dayCount; i++) {
            row = i / ROW_ITEMS;
            column = i % ROW_ITEMS;
            DayCell d = days.get(i);
            drawCell(canvas, row, column, d, i == selectedIndex);
        }
        Log.d("WMonthView", "DRAW END" + getTag());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        int effcWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Pixels left over after splitting the width into seven columns are shared on both sides:
        // 1080 % 7 = 2 gives a margin of 1.
        horizontalMargin = (effcWidth % 7) / 2;
        cellWidth = effcWidth / ROW_ITEMS;
        // 单个cell高度 固定为 6行
        cellHeight = (getRealHeight() / 6);
        // Text sizes follow the cell height: with cellHeight 120 the day number gets about 47px
        // and the small text about 25px.
        dayPaint.setTextSize(Math.abs(cellHeight * 0.39166f));
        subPaint.setTextSize(Math.abs(cellHeight * 0.2083f));
        lunarPaint.setTextSize(subPaint.getTextSize());


    }

    private int getRealHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }


    private void drawCell(Canvas canvas, int row, int col, DayCell drawable, boolean selected) {

        int cw = cellWidth;
        int ch = cellHeight;

        cellX = col * cw + offsetX * col + horizontalMargin + getPaddingLeft();
        cellY = ch * row + (row + 1) * verticalGap + getPaddingTop();

        cellRect.set(cellX, cellY, cellX + cw, cellY + ch);

        // highlightRect is set for the selected cell or today's cell; the fill is drawn first so
        // the text lands on top, and today's outline is stroked last.
        if (selected || drawable.isToday()) {
            highlightRect.set(cellRect);
            if (selected) {
                highlightPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, highlightPaint);
            }
        }
        if (dayMetrics.bottom == 0) {
            dayPaint.getFontMetrics(dayMetrics);
        }

        // The first baseline is one font height below the cell top, plus a sixth of the cell
        // height.
        textY = (int) (cellRect.top + (dayMetrics.bottom - dayMetrics.top)) + ch / 6;

        // Day
        if (!TextUtils.isEmpty(drawable.dayText)) {
            // -1 is opaque white for the selected cell; otherwise weekends are red and other days
            // dark grey.
            dayPaint.setColor(selected ? -1 : drawable.weekend ? 0xffd03f3f : 0xff333333);
            alpha = drawable.inMonth ? 0xff : 80;
            dayPaint.setAlpha(alpha);
            canvas.drawText(drawable.dayText, cellRect.centerX(), textY, dayPaint);
        }
        // Lunar
        measureLineHeight();
        textY += lineHeight;
        if (!TextUtils.isEmpty(drawable.festivalText)) {
            Paint tp = drawable.festivalEmphasized ? lunarPaint : subPaint;
            tp.setColor(selected ? -1 : drawable.festivalColor);
            tp.setAlpha(alpha);
            // Without an event dot there is room for a second line: text longer than four
            // characters is split into characters 0-3 and 4-7, and anything past eight is dropped;
            // with a dot only the first four are drawn.
            if (!drawable.hasEvent && drawable.festivalText.length() > 4) {
                // 2Line
                canvas.drawText(drawable.festivalText, 0, Math.min(drawable.festivalText.length(), 4), cellRect.centerX(), textY, tp);
                textY += lineHeight;
                canvas.drawText(drawable.festivalText, 4, Math.min(drawable.festivalText.length(), 8), cellRect.centerX(), textY, tp);
            } else {
                canvas.drawText(drawable.festivalText, 0, Math.min(drawable.festivalText.length(), 4), cellRect.centerX(), textY, tp);
            }
        }

        if (drawable.hasEvent) {
            textY += dotOffset;
            subPaint.setColor(selected ? -1 : 0xff888888);
            canvas.drawCircle(cellRect.centerX(), textY + dotRadius / 2, dotRadius, subPaint);
        }

        if (drawable.holidayBitmap != null) {
            // The holiday icon is an iconSize square in the top-right corner, inset by
            // iconPadding; level 1 marks the selected state for the drawable.
            drawable.holidayBitmap.setBounds((int) (cellRect.right - iconSize) - iconPadding, (int) cellRect.top + iconPadding, (int) cellRect.right - iconPadding, (int) (cellRect.top + iconSize) + iconPadding);
            drawable.holidayBitmap.setAlpha(alpha);
            drawable.holidayBitmap.setLevel(selected ? 1 : 0);
            drawable.holidayBitmap.draw(canvas);
        }

        if (drawable.isToday()) {
            highlightPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, highlightPaint);
        }

    }

    private float gap;
    private float lineHeight = 0;
    private void measureLineHeight() {
        // Line height is measured once from subPaint, so later text size changes do not update it.
        if (lineHeight == 0) {
            subPaint.getFontMetrics(subMetrics);
            lineHeight = subMetrics.descent - subMetrics.ascent;
        }
    }


    public ArrayList<DayCell> getDrawData() {
        return days;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setSelectIndex(int index, boolean callback) {
        // -1 clears the selection; any other index outside 0..dayCount-1 is ignored.
        if (index == -1) {
            selectedIndex = -1;
        } else if (index < 0 || index >= dayCount)
            return;
        else {
            if (callback) {
                if (confirmPreSelect(index)) {
                    selectedIndex = index;
                    postInvalidate();
                    Log.d("AA","BEGIN");
                    scheduleSelectCallback();
                }
            } else {
                selectedIndex = index;
                postInvalidate();
            }
        }
    }



    public void setSelectIndex(int index) {
        setSelectIndex(index, true);
    }





    /**
     * 获取当前日期的索引
     */
    public int getIndexAtDate(Calendar now) {
        int mday = now.get(Calendar.DAY_OF_MONTH);
        // Example: firstIndex 3 and the 15th of the month give 3 + 15 - 1 = 17.
        return getFirstIndex() + mday - 1;
    }

    /**
     * 当前需要选择的日期的索引值
     */
    public int getNowIndex() {
        // Returns -1 when the month's first cell is not in the current month, or when today's
        // index falls outside firstIndex..endIndex.
        if (!DateUtils2.sameMonth(getDrawData().get(getFirstIndex()).getDate(), Calendar.getInstance())) {
            return -1;
        }
        int nowIndex = getIndexAtDate(Calendar.getInstance());
        if (nowIndex < firstIndex || nowIndex > endIndex) {
            return -1;
        }
        return nowIndex;
    }


    /**
     * onDatePreSelected can refuse a selection, and onSingleTap follows each tap handled by
     * handleTap.
     */
    public interface DateSelectListener {
        // Single Tap
        void onSingleTap(WMonthView view, int index);

        /**
         * 预选返回
         *
         * @return 是否允许选中
         */
        boolean onDatePreSelected(DayCell dayCell, int index);

        void onDateSelected(DayCell dayCell, int index);

    }


}
