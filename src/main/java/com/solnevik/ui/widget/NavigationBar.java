package com.solnevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bar across the top of a full-screen page that holds its buttons; the page slides it in and
 * out as a whole.
 */
public class NavigationBar extends RelativeLayout {

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
