/*
 * build clears the layout and adds two TextViews from the JSON: the date field at 13sp and the
 * summary at 16sp, with 1.3 line spacing and padding above.
 */
package com.solnevik.wnl.constellation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/**
 * A period's fortune: the days it covers and its text.
 */
public class ConsYSView extends LinearLayout {

    public ConsYSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Empty without data. */
    public void build(JSONObject data) {
        // Old rows are removed first, so calling build again replaces the content instead of
        // adding to it.
        removeAllViews();
        if (data == null) {
            return;
        }
        TextView date = new TextView(getContext());
        date.setTextColor(0xFF9C96A6);
        date.setTextSize(13);
        // fastjson's getString gives null for a missing key, and the TextView then shows nothing.
        date.setText(data.getString("date"));
        addView(date);
        TextView summary = new TextView(getContext());
        summary.setTextColor(0xFFEAE6EF);
        summary.setTextSize(16);
        summary.setLineSpacing(0, 1.3f);
        // The padding is in pixels, not dp.
        summary.setPadding(0, 12, 0, 0);
        summary.setText(data.getString("summary"));
        addView(summary);
    }
}
