/*
 * Both TextViews are built in code, with no layout file. The title is read once from the XML
 * attribute, and only the content changes afterwards.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.wnl.R;

/**
 * One almanac entry: its name (attribute labelTitle, e.g. 冲煞) above its content (setContent).
 */
public class HLLabelView extends LinearLayout {

    /**
     * Only the content view is kept, because the title is never changed after construction.
     */
    private final TextView contentView;

    public HLLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HLLabelView);
        TextView titleView = new TextView(context);
        titleView.setText(a.getString(R.styleable.HLLabelView_labelTitle));
        // The TypedArray is recycled right after the title is read and is not touched again.
        a.recycle();
        titleView.setTextColor(getResources().getColor(R.color.hl_label_title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.textcolor_p2));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.CENTER);
        // Adding the title first puts it above the content in this vertical layout.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
