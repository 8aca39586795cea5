/*
 * A LinearLayout whose height follows its width through the Aspect ratio from its XML attributes.
 * When built from a Context alone it has no ratio and measures normally.
 */
package com.solnevik.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AspectLinearLayout extends LinearLayout {

    /**
     * Null only after the one-argument constructor.
     */
    private Aspect aspect = null;

    public AspectLinearLayout(Context context) {
        super(context);
    }

    public AspectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAspect(context, attrs, 0);
    }

    @TargetApi(11)
    public AspectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAspect(context, attrs, 0);
    }

    @TargetApi(21)
    public AspectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAspect(context, attrs, defStyleRes);
    }

    private void initAspect(Context context, AttributeSet attrs,
                            int defStyle) {
        aspect = new Aspect(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through, and the height becomes exact from width × ratio unless
        // it is already exact.
        super.onMeasure(widthMeasureSpec, aspect != null ? aspect.obtainHeightSpec(widthMeasureSpec, heightMeasureSpec) : heightMeasureSpec);
    }
}
