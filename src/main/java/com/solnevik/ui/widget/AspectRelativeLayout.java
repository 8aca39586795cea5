/*
 * A RelativeLayout whose height follows its width through the Aspect ratio read from its XML
 * attributes. The constructor that takes only a Context skips the attributes and leaves the normal
 * measuring in place.
 */
package com.solnevik.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 具有长宽比例属性的RelativeLayout
 *
 */
public class AspectRelativeLayout extends RelativeLayout {

    /**
     * Set by every constructor that receives an AttributeSet.
     */
    private Aspect aspect = null;


    public AspectRelativeLayout(Context context) {
        super(context);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAspect(context, attrs, 0);
    }

    @TargetApi(11)
    public AspectRelativeLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initAspect(context, attrs, 0);
    }

    @TargetApi(21)
    public AspectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAspect(context, attrs, defStyleRes);
    }

    private void initAspect(Context context, AttributeSet attrs,
                            int defStyle) {
        aspect = new Aspect(context, attrs);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with aspectWidth 4 and aspectHeight 3 and a width of 400, the height is
        // measured as exactly 300.
        super.onMeasure(widthMeasureSpec, aspect != null ? aspect.obtainHeightSpec(widthMeasureSpec, heightMeasureSpec) : heightMeasureSpec);
    }
}
