/*
 * Draws a rounded badge behind the inherited text: a full-size rounded rectangle colored by the
 * selected state, then a fixed-color rounded rectangle inset 1dp, so the first shows only as a
 * thin rim, with the text drawn on top last.
 */
package com.solnevik.modules.cxlp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.ui.widget.FontTextView;

public class CXLPTextView extends FontTextView {

    private Paint paint;
    RectF bounds = new RectF();

    public CXLPTextView(Context context) {
        super(context);
    }

    public CXLPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CXLPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is made on first draw and then reused, so each onDraw only changes its color.
        if (paint == null)
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.save();
        //画背景
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(isSelected() ? 0xFF529671 : 0xFFD03F3F);
        canvas.drawRoundRect(bounds, ViewUtils.dpToPxInt(getContext(), 10), ViewUtils.dpToPxInt(getContext(), 10), paint);
        //固定画布大小
        canvas.clipRect(0, 0, getWidth()-getPaddingRight(), getHeight());
        paint.setColor(0xFFF9D4AD);
        // The inner fill is clipped at the right padding, so that strip keeps the outer color;
        // save and restore keep the clip off the text.
        bounds.inset(ViewUtils.dpToPx(getContext(), 1), ViewUtils.dpToPx(getContext(), 1));
        canvas.drawRoundRect(bounds, ViewUtils.dpToPxInt(getContext(), 9.5f), ViewUtils.dpToPxInt(getContext(), 9.5f), paint);
        canvas.restore();
        super.onDraw(canvas);
    }
}
