package com.solnevik.wnl.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.common.almanac.AlmanacHelper;
import com.solnevik.wnl.R;

/**
 * The plain-words explanation of almanac entries: one row per entry, the entry in its colour and
 * then what it means (AlmanacHelper.translateSA).
 */
public class HLDetailedView extends LinearLayout {

    public HLDetailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rows for the entries of source (separated by blanks), the entries in textColor; an empty
     * source leaves no rows.
     */
    public void buildView(String source, int textColor) {
        removeAllViews();
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(source.trim())) {
            return;
        }
        for (String entry : source.trim().split("\\s+")) {
            SpannableStringBuilder text = new SpannableStringBuilder(entry);
            text.setSpan(new ForegroundColorSpan(textColor), 0, entry.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String meaning = AlmanacHelper.translateSA(entry);
            if (!TextUtils.isEmpty(meaning)) {
                text.append("：").append(meaning);
            }
            TextView row = new TextView(getContext());
            row.setTextColor(getResources().getColor(R.color.textcolor_p2));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setText(text);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
