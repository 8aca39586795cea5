/*
 * Sets the typeface that AppContext returns for the name font_lunar, in every constructor, so the
 * text uses it however the view is created.
 */
package com.solnevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnevik.common.AppContext;

/**
 * A TextView in the app's lunar typeface (asset font_lunar).
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor the AppContext lookup is skipped and the default typeface stays.
        if (!isInEditMode()) {
            setTypeface(AppContext.getFont(context, "font_lunar"));
        }
    }
}
