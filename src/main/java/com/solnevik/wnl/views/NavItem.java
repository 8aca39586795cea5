package com.solnevik.wnl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnevik.common.AppContext;

import java.util.Calendar;

/**
 * A tab button of the main screen's bottom menu: its title with its icon above it. The tab that
 * is asked to show the date (the calendar tab) draws today's day of the month on its icon.
 */
public class NavItem extends TextView {
    private String dateStr;
    private final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setColor(0xffffffff);
    }

    /** Shows today's day of the month (AppContext.today) on the icon. */
    public void updateDateStr() {
        dateStr = String.valueOf(AppContext.today.get(Calendar.DAY_OF_MONTH));
        invalidate();
    }

    /** Takes the title and icon of the online tab config; a missing one keeps the built-in one. */
    public void bindTextAndIcon(String title, Drawable icon) {
        if (!TextUtils.isEmpty(title))
            setText(title);
        if (icon != null)
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public String getTitle() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable icon = getCompoundDrawables()[1];
        if (dateStr != null && icon != null) {
            int size = icon.getBounds().height();
            datePaint.setTextSize(size * 0.6f);
            float centerY = getPaddingTop() + size / 2f;
            canvas.drawText(dateStr, getScrollX() + getWidth() / 2f,
                    centerY - (datePaint.descent() + datePaint.ascent()) / 2, datePaint);
        }
    }
}
