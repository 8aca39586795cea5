package com.solnevik.wnl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An entry of the almanac explanation's side menu; the checked entry (the section in sight) is
 * drawn in its selected state.
 */
public class HLMenuView extends TextView {

    public HLMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
