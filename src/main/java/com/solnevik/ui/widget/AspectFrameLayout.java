/*
 * A FrameLayout whose height follows its width through the Aspect ratio read from its XML
 * attributes. The constructor that takes only a Context leaves aspect null, and then measuring
 * passes the specs through unchanged.
 */
package com.solnevik.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 具有长宽比例属性的FrameLayout
 *
 */
public class AspectFrameLayout extends FrameLayout {

    /**
     * Null unless the view was built with an AttributeSet.
     */
    private Aspect aspect = null;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAspect(context, attrs, 0);
    }

    @TargetApi(11)
    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAspect(context, attrs, 0);
    }

    @TargetApi(21)
    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAspect(context, attrs, defStyleRes);
    }

    private void initAspect(Context context, AttributeSet attrs,
                            int defStyle) {
        aspect = new Aspect(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced: it becomes EXACTLY width × ratio unless the height is
        // already exact. The width spec is passed as given.
        super.onMeasure(widthMeasureSpec, aspect != null ? aspect.obtainHeightSpec(widthMeasureSpec, heightMeasureSpec) : heightMeasureSpec);
    }
}
