/*
 * onDraw stores each name's horizontal extent in its FestivalInfo.span, so the spans that map a
 * tap to a festival only match what is on screen after a draw. The selected festival is the one
 * underlined. setFestivalList clears the selection without telling the listener. selectFestival
 * sets or clears the selection and does tell it.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solnevik.common.almanac.FestivalUtil;

import java.util.ArrayList;

/**
 * The lunar card's row of festival names. Each name is drawn in its festival's colour (bold where
 * the festival says so) and keeps the span it was drawn in, so a tap on a name selects that
 * festival (FestivalLabelGestureListener); the click listener hears of the festival, or of null
 * when a selection is cleared.
 */
public class FestivalLabelView extends View {

    public interface OnFestivalClickListener {
        void onFestivalClick(FestivalLabelView view, FestivalUtil.FestivalInfo info);
    }

    ArrayList<FestivalUtil.FestivalInfo> festivals;
    /**
     * True exactly when selected is non-null; both setters keep this.
     */
    boolean hasSelection;
    private FestivalUtil.FestivalInfo selected;
    private OnFestivalClickListener festivalClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public FestivalLabelView(Context context) {
        this(context, null);
    }

    public FestivalLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 14 times scaledDensity is 14sp, so the text follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        detector = new GestureDetector(context, new FestivalLabelGestureListener(this));
    }

    public ArrayList<FestivalUtil.FestivalInfo> getFestivalList() {
        return festivals;
    }

    public void setFestivalList(ArrayList<FestivalUtil.FestivalInfo> list) {
        festivals = list;
        selected = null;
        hasSelection = false;
        // invalidate makes the new names draw, which also writes their spans.
        requestLayout();
        invalidate();
    }

    public void setFestivalClickListener(OnFestivalClickListener listener) {
        festivalClickListener = listener;
    }

    public void selectFestival(FestivalUtil.FestivalInfo info) {
        selected = info;
        // A null info clears the selection, and the listener still hears of it with null.
        hasSelection = info != null;
        invalidate();
        if (festivalClickListener != null) {
            festivalClickListener.onFestivalClick(this, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first; the View's own handling runs only when the
        // detector does not consume it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is one text line, ascent to descent, plus vertical padding. Width is whatever
        // getDefaultSize gives from the parent's spec.
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (festivals == null) {
            return;
        }
        // The gap between names is half the text size: at 14sp and scaledDensity 3 the text is
        // 42px and the gap 21px.
        float gap = paint.getTextSize() / 2;
        float x = getPaddingLeft();
        // ascent is negative, so subtracting it puts the top of the text at the top padding.
        float baseline = getPaddingTop() - paint.getFontMetrics().ascent;
        for (FestivalUtil.FestivalInfo info : festivals) {
            String name = info.getDisplayName();
            // A colour of 0 falls back to dark grey.
            paint.setColor(info.color != 0 ? info.color : 0xFF333333);
            paint.setTypeface(info.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setUnderlineText(info == selected);
            float width = paint.measureText(name);
            // The span covers only the name, from x to x + width in view coordinates; the gap
            // after it belongs to no festival.
            info.span.set(x, x + width);
            canvas.drawText(name, x, baseline, paint);
            x += width + gap;
        }
    }
}
