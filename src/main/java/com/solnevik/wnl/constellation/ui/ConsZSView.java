/*
 * build turns the JSON's level fields into rows. Each row is a label followed by five stars, the
 * first level of them filled, and only the stars take zsColor. setZsColor returns the view so it
 * can be chained, but it only affects rows built after it, so call it before build.
 */
package com.solnevik.wnl.constellation.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/**
 * A period's levels (overall, love, career, wealth, health), a row each with up to five stars in
 * the sign's colour.
 */
public class ConsZSView extends LinearLayout {

    /**
     * KEYS and LABELS are paired by index, so both arrays must stay the same length and in the
     * same order.
     */
    private static final String[] KEYS = {"all_level", "love_level", "career_level", "finance_level", "health_level"};
    private static final String[] LABELS = {"综合运势", "爱情运势", "事业运势", "财富运势", "健康运势"};

    private int zsColor = 0xFFFFFFFF;

    public ConsZSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ConsZSView setZsColor(int color) {
        zsColor = color;
        return this;
    }

    /** A row for each level the period has; empty without data. */
    public void build(JSONObject data) {
        removeAllViews();
        if (data == null) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            // A missing key gives no row; the rows that do appear always keep this fixed order.
            if (!data.containsKey(KEYS[i])) {
                continue;
            }
            // The level is clamped to 0 to 5: 7 becomes 5 and -2 becomes 0. A level of 3 shows as
            // ★★★☆☆.
            int level = Math.max(0, Math.min(5, data.getIntValue(KEYS[i])));
            SpannableStringBuilder text = new SpannableStringBuilder(LABELS[i] + "  ");
            // The span starts after the label and its two spaces, so only the stars are coloured.
            int start = text.length();
            for (int star = 0; star < 5; star++) {
                text.append(star < level ? '★' : '☆');
            }
            // The exclusive flags stop the colour from spreading to any text later added at either
            // edge.
            text.setSpan(new ForegroundColorSpan(zsColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView row = new TextView(getContext());
            row.setTextColor(0xFFEAE6EF);
            row.setTextSize(16);
            row.setPadding(0, 6, 0, 6);
            row.setText(text);
            addView(row);
        }
    }
}
