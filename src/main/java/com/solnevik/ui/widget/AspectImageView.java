/*
 * An ImageView whose wrap_content side is derived from its other side through the Aspect ratio.
 * Every constructor ends in initAspect, so aspect is always set. In edit mode, or when neither
 * side or both sides are wrap_content, measuring is left unchanged.
 */
package com.solnevik.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 具有长宽比例属性的ImageView
 *
 */
public class AspectImageView extends ImageView {

    /**
     * 宽高比例 ,长宽比例Aspect类
     */
    private Aspect aspect = null;

    public AspectImageView(Context context) {
        this(context, null);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AspectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAspect(context, attrs, 0);
    }

    @TargetApi(21)
    public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAspect(context, attrs, defStyleRes);
    }

    /**
     * 初始化比例属性
     */
    private void initAspect(Context context, AttributeSet attrs,
                            int defStyle) {
        aspect = new Aspect(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In layout previews the ratio logic is skipped.
        if(isInEditMode()){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (getLayoutParams() != null) {
            // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so >= -1 means "not wrap_content". When
            // both sides are set, there is nothing to derive.
            if (getLayoutParams().height >= -1 && getLayoutParams().width >= -1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Reaching this point with height set means width is wrap_content, so the width is
            // derived from the height. The check below then fails, and the last call measures
            // again with that width.
            if (getLayoutParams().height >= -1) {
                widthMeasureSpec = aspect.obtainWidthSpec(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            if (aspect != null && getLayoutParams().width >= -1) {
                // Here height is wrap_content. For example, a width of 300 px with a 16:9 ratio
                // gives round(168.75) = 169 px exact.
                heightMeasureSpec = aspect.obtainHeightSpec(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
