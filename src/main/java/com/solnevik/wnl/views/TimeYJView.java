/*
 * Draws a filled square with a two-line label at the left, then twelve columns, each writing one
 * timeNames entry top to bottom, a character per row, over three rows. The column at selectedIndex
 * gets a highlight bar. A Timer thread recomputes that index every hour and posts a redraw; the
 * timer is started on attach or by updateSelectIndex and cancelled on detach. Column geometry is
 * cached in fields and rebuilt in onDraw whenever baseY is 0.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.LunarDate;
import com.solnevik.core.util.Logger;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.ui.widget.FontTextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 十二时辰吉凶
 */
public class TimeYJView extends FontTextView {

    Typeface typeface;

    float slotWidth = 0;

    /**
     * -1 while updates are disabled, which matches no column.
     */
    int selectedIndex = 0;
    private Rect highlightRect = new Rect();

    private TextPaint labelPaint = null;
    private int gap = 0;
    private Paint highlightPaint;
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private float cachedFontHeight = 0;
    private String[] timeNames = {
            "时辰凶", "时辰凶", "时辰凶", "时辰凶",
            "时辰凶", "时辰凶", "时辰凶", "时辰凶",
            "时辰凶", "时辰凶", "时辰凶", "时辰凶"
    };

    /**
     * Runs on the Timer's thread, which is why refreshSelectedHour redraws with postInvalidate.
     */
    class HourTask extends TimerTask {
        @Override
        public void run() {
            refreshSelectedHour();
            Logger.d("TimeSAView", "TimerTask.....");
        }
    }

    private Timer t = null;
    private TimerTask tt = null;
    private boolean enabled = true;

    int viewHeight, innerWidth;
    float columnCenterX = 0, textY, baseY, charStep;

    public TimeYJView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0xfff9b90e);
        highlightPaint.setStyle(Paint.Style.FILL);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xfff9b90e);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(ViewUtils.spTopx(getContext(), 13));

        gap = ViewUtils.dpToPxInt(getContext(), 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = this.getPaddingTop() + this.getPaddingBottom()
                + Math.round(3 * getFontHeight());
        this.setMeasuredDimension(width, height);
    }

    private float getFontHeight() {
        // Computed once; the call also fills fontMetrics, whose ascent onDraw reads for baseY, and
        // getFontHeight is evaluated first in that expression.
        if (cachedFontHeight == 0) {
            textPaint.setTypeface(getTypeface());
            textPaint.setTextSize(getTextSize());
            textPaint.getFontMetrics(fontMetrics);
            cachedFontHeight = fontMetrics.descent - fontMetrics.ascent;
        }
        return cachedFontHeight;

    }

    public void setTimeSAInfo(String[] info) {
        timeNames = info;
        // An array shorter than twelve, or null entries, leave those columns blank.
        postInvalidate();
    }

    @SuppressWarnings("static-access")
    private void refreshSelectedHour() {
        if (this.enabled) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            this.selectedIndex = LunarDate.getLunarHour(hour);
            postInvalidate();

        } else {
            // No redraw is posted; the cleared highlight shows on the next draw.
            selectedIndex = -1;
        }
    }

    public void updateSelectIndex(boolean enabled) {
        this.enabled = enabled;
        // Cancelling any earlier timer first means repeated calls, such as one on each reattach,
        // keep a single timer.
        if (t != null) {
            t.purge();
            t.cancel();
            t = null;
            if (tt != null) {
                tt.cancel();
            }
        }
        if (t == null) {
            t = new Timer();
            tt = new HourTask();
            t.scheduleAtFixedRate(tt, DateUtils2.getNextHour(), 3600000L);
            Logger.d("TimeSAView", "TimerTask..... Scheduled");
        }

        refreshSelectedHour();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        t.purge();
        t.cancel();
        t = null;
        if (tt != null) {
            tt.cancel();
        }
        Logger.d("TimeSAView", "TimerTask..... Canceled");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSelectIndex(this.enabled);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero makes onDraw recompute the geometry for the new size.
        baseY = 0;
        labelLayout = null;
    }

    @Override
    public void setTypeface(Typeface tf) {
        // labelPaint is still null if this runs from the superclass constructor; such an early
        // call only stores the typeface and asks for a redraw.
        if (labelPaint != null) {
            labelPaint.setTypeface(tf);
            labelLayout = null;
        }
        typeface = tf;
        baseY = 0;
        postInvalidate();
    }

    private StaticLayout labelLayout = null;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
        if (timeNames == null) {
            return;
        }
        textPaint.setTextSize(getTextSize());
        canvas.save();

        canvas.save();
        labelPaint.setColor(0xfff9b90e);
        labelPaint.setTypeface(typeface);
        // A square of side getHeight(), in the label color before the paint turns white for the
        // text.
        canvas.drawRect(0, 0, getHeight(), getHeight(), labelPaint);
        if (labelLayout == null) {
            labelLayout = new StaticLayout("时辰\n吉凶", labelPaint, getHeight(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        }
        // Centres the label vertically; the inner restore undoes this, and the outer one later
        // undoes the shift past the square.
        canvas.translate(0, (getHeight() - labelLayout.getHeight()) / 2);
        labelPaint.setColor(0xffffffff);
        labelLayout.draw(canvas);
        canvas.restore();

        canvas.translate(getHeight() + gap, 0);

        // Geometry is computed only while baseY is 0; a size change resets it.
        if (baseY == 0) {
            viewHeight = getHeight();
            // Column width left after padding, the square of side getHeight() and two gaps.
            innerWidth = getWidth() - getPaddingLeft() - getPaddingRight() - getHeight() - gap * 2;
            charStep = (viewHeight - getPaddingTop() - getPaddingBottom()) / 3;
            slotWidth = innerWidth / 12;
            // Height 68 with padding 4 and 4 gives charStep 60 / 3 = 20; innerWidth 600 gives
            // slotWidth 50, column 2 centred at 125 and a bar 41 wide. baseY centres a font-height
            // glyph in the first 20-pixel row.
            baseY = (charStep - getFontHeight()) / 2 - fontMetrics.ascent + getPaddingTop();
            highlightRect = new Rect(0, 0, (int) (slotWidth / 1.2f), getHeight());
        }

        for (int i = 0; i < 12; i++) {
            columnCenterX = slotWidth * (i + 0.5f);
            if (i == selectedIndex) {
                // Shifts by the gap to the bar's current centre, so it lands right whatever column
                // it was last drawn at.
                highlightRect.offset((int) (columnCenterX - highlightRect.centerX()), 0);
                canvas.drawRect(highlightRect, highlightPaint);
                textPaint.setColor(0xffffffff);
            } else {
                textPaint.setColor(0xff333333);
            }
            // The bar is already drawn, so a missing entry still shows its highlight.
            if (i < 0 || i > timeNames.length - 1 || timeNames[i] == null) {
                continue;
            }
            int charCount = timeNames[i].length();
            textY = baseY;
            for (int j = 0; j < charCount; j++) {
                canvas.drawText(String.valueOf(timeNames[i].charAt(j)), columnCenterX, textY, textPaint);
                textY += charStep;
            }
        }

        canvas.restore();
    }
}
