/*
 * A text view that shrinks its text size so the text fits the width, running again whenever the
 * text changes or the width changes. Each run starts from baseTextSize, the size captured when the
 * view was built. It steps down by 0.5 px, measuring with a copy of the view's paint, until the
 * text fits or minTextSize is reached. The chosen size is then applied in pixels.
 */
package com.solnevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.solnevik.ui.R;

/**
 * 自动缩放尺寸的文本框
 *
 */
public class AutoScaleTextView extends FontTextView {

    /**
     * The lower limit of the search, in px.
     */
    private float minTextSize = 5;
    /**
     * Read from the scale_lines attribute. Only 1 means a single line; any other value uses the
     * halved-width test.
     */
    private int scaleLines = 1;
    private Paint textPaint = new Paint();
    /**
     * Read once during construction, after the superclass has applied the XML size. Later
     * setTextSize calls do not change it, so each run starts from the original size instead of
     * from the last shrunk size.
     */
    private float baseTextSize = getTextSize();

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.AutoScaleTextView);
            scaleLines = a.getInteger(R.styleable.AutoScaleTextView_scale_lines, 1);
            a.recycle();
        }
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleTextView(Context context) {
        this(context, null);
    }


    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    protected void autoScaleText(String content, int contentWidth) {
        // Before layout the width is 0, so calls made that early return here.
        if (contentWidth <= 0 || null == content || content.length() == 0)
            return;
        // Padding is subtracted because the text can only use the inner width.
        int targetWidth = contentWidth - this.getPaddingLeft()
                - this.getPaddingRight();
        float originalTextSize = baseTextSize;
        float trySize = originalTextSize;
        textPaint.set(this.getPaint());
        // If nothing fits, the loop ends at the first step at or below minTextSize. For example, a
        // base of 30 and a min of 5 ends at 5.
        while ((trySize > minTextSize)) {
            textPaint.setTextSize(trySize);
            if (scaleLines == 1) {
                // A 20 px allowance is added. For example, with a target of 200, a text measuring
                // 190 fails and shrinking continues.
                if (textPaint.measureText(content) + 10 * 2 <= targetWidth) {
                    textPaint.setTextSize(trySize);
                    break;
                }
            } else {
                // Half the measured width is tested, as if the text were spread over two lines.
                if (textPaint.measureText(content) / 2 + 10 * 2 <= targetWidth) {
                    textPaint.setTextSize(trySize);
                    break;
                }
            }
            trySize -= 0.5f;
        }
        // The size is in pixels because baseTextSize comes from getTextSize, which returns px.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Uses the current width, which is 0 before layout, so nothing happens then.
        autoScaleText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger a new fit; a change in height alone does not.
        if (w != oldw) {
            autoScaleText(this.getText().toString(), w);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

}
