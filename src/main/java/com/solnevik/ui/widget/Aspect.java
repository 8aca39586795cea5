/*
 * Reads aspectWidth and aspectHeight from XML attributes and turns them into two ratios that
 * derive one measure spec from the other during onMeasure. Both ratios stay -1 (disabled) unless
 * both attributes are at least 1. obtainHeightSpec builds an exact height from the width spec's
 * size, and obtainWidthSpec does the reverse. Each returns its spec unchanged when its ratio is
 * disabled or that dimension is already EXACTLY.
 */
package com.solnevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ui.R;

/**
 * 视图横纵比例工具类
 *
 */
public class Aspect {

    /**
     * -1 disables a ratio; any positive value is used.
     */
    private float widthRatio;
    private float heightRatio;

    public Aspect(Context context, AttributeSet attrs) {
        heightRatio = -1;
        widthRatio = -1;
        parseAttributes(context, attrs, 0);

    }

    private void parseAttributes(Context context, AttributeSet attrs,
                                 int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Aspect);

        float w = a.getFloat(R.styleable.Aspect_aspectWidth, -1);
        float h = a.getFloat(R.styleable.Aspect_aspectHeight, -1);

        // A missing attribute gives -1, and a value such as 0.5 is also rejected.
        if (w < 1 || h < 1) {
            heightRatio = -1;
            widthRatio = -1;
        } else {
            // For w=16 and h=9, heightRatio is 0.5625 and widthRatio is about 1.778.
            heightRatio = h / w;
            widthRatio = w / h;
        }
        a.recycle();
    }

    public int obtainHeightSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0 && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
            // For a width of 320 and a ratio of 0.5625, the height becomes exactly 180.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(specSize * heightRatio), View.MeasureSpec.EXACTLY);
        }
        return heightMeasureSpec;
    }

    public int obtainWidthSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio > 0 && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // For a height of 90 and a ratio of about 1.778, the width becomes exactly 160.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(specSize * widthRatio), View.MeasureSpec.EXACTLY);
        }
        return widthMeasureSpec;
    }
}
