/*
 * Paints a white card background with small rounded corners at top and bottom and a thin separator
 * along the bottom edge. It uses three overlapping fills: a rounded 40-pixel strip at the top,
 * another at the bottom, and a plain rectangle between them that covers the inner rounded corners
 * of both strips, leaving only the outer corners round.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solnevik.ui.utils.ViewUtils;

public class RoundBgLinearlayout  extends LinearLayout  {


    Paint bottomLinePaint;
    Paint fillPaint;
    float cornerRadius ;
    public RoundBgLinearlayout(Context context) {
        this(context, null);
    }

    public RoundBgLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context){
        // LinearLayout skips onDraw by default when it has no background; clearing this flag makes
        // the custom painting run.
        setWillNotDraw(false);
        bottomLinePaint = new Paint();
        bottomLinePaint.setColor(0xffe4e7e9);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        // Only the radius is converted from dp; the strip heights in onDraw are raw pixels.
        cornerRadius = ViewUtils.dpToPx(context, 2f);
    }
    @Override
    protected void onDraw(Canvas canvas) {

        RectF topCorner = new RectF(0, 0, getWidth(), 40);
        canvas.drawRoundRect(topCorner, cornerRadius, cornerRadius, fillPaint);
        RectF bottomCorner = new RectF(0, getHeight() - 40, getWidth(), getHeight());
        canvas.drawRoundRect(bottomCorner, cornerRadius, cornerRadius, fillPaint);
        // The middle rectangle overlaps each 40-pixel strip by half; on a 100-pixel tall view it
        // spans 20 to 80.
        RectF contentRect = new RectF(0, 20, getWidth(), getHeight() - 20);
        canvas.drawRect(contentRect, fillPaint);
        // The separator is 0.7dp tall and is drawn over the white fill at the very bottom.
        RectF bottomLine = new RectF(0, getHeight() - ViewUtils.dpToPx(getContext(), 0.7f), getWidth(), getHeight());
        canvas.drawRect(bottomLine, bottomLinePaint);
        // Called last so anything the layout itself draws appears above this background.
        super.onDraw(canvas);
    }
}
