/*
 * An ImageView that paints its own content: a shadowed circle sized from the measured width with a
 * filled circle on top, then its drawable at intrinsic size. The drawable is centred, and turned
 * 90 degrees when the rotation attribute is nonzero. onMeasure sets contentWidth for the circles,
 * and updateBounds recomputes the centred drawable rectangle whenever the drawable or the size
 * changes.
 */
package com.solnevik.wnl.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotationImageView extends ImageView {

    private int rotation; // 非0时图片旋转90度
    private Paint borderPaint;
    private Paint fillPaint;

    private int padding = 0;

    private int contentWidth;
    private int contentHeight;

    int offsetX = 0, offsetY = 0;
    /**
     * If updateBounds runs from the superclass constructor, this field's initialiser runs
     * afterwards and sets it back to null; onSizeChanged then fills it again.
     */
    Rect drawBounds = null;

    public RotationImageView(Context context) {
        super(context);
        setup(null);
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }


    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFD03F3F);

        borderPaint = new Paint();
        setBorderColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Under hardware acceleration a shadow layer on shapes only draws in a software layer,
            // hence the switch where layer types exist.
            setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        }
        borderPaint.setShadowLayer(4, 0, 2, Color.DKGRAY);
        if (attrs != null) {
            rotation = attrs.getAttributeIntValue(null, "rotation", 0);
            fillPaint.setColor(attrs.getAttributeIntValue(null, "color", 0xFFD03F3F));
            // Alpha is set after the color because setColor also replaces the paint's alpha.
            fillPaint.setAlpha(attrs.getAttributeIntValue(null, "alpha", 0xFF));
            borderPaint.setAlpha(attrs.getAttributeIntValue(null, "alpha", 0xFF));
        }
    }

    public void setBorderColor(int color) {
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(@NonNull Canvas canvas) {
        int radiusInner = contentWidth / 2;
        // With padding 0 both circles share one radius, so the fill hides the border circle and
        // only its shadow shows; a measured width of 40 gives centre (20, 20) and radius 16 for
        // both.
        canvas.drawCircle(padding + radiusInner, padding + radiusInner, (radiusInner + padding - 4), borderPaint);
        canvas.drawCircle(padding + radiusInner, padding + radiusInner, radiusInner - 4, fillPaint);


        canvas.save();
        if (rotation != 0) {
            canvas.rotate(90.0f, getWidth() / 2, getHeight() / 2);
        }


        if (getDrawable() != null) {
            if (drawBounds != null) {
                getDrawable().setBounds(drawBounds);
            }
            getDrawable().draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would centre the drawable around the origin, so only a real size recomputes
        // the bounds.
        if (w != 0 && h != 0)
            updateBounds();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    void updateBounds() {
        Drawable d = getDrawable();
        if (d != null) {
            if (drawBounds == null)
                drawBounds = new Rect();

            // A 48x48 view and a 24x24 drawable give offsets 12 and bounds (12, 12, 36, 36); a
            // drawable larger than the view gets negative offsets and overhangs evenly on both
            // sides.
            offsetX = (getWidth() - d.getIntrinsicWidth()) / 2;
            offsetY = (getHeight() - d.getIntrinsicHeight()) / 2;
            drawBounds.set(offsetX, offsetY, offsetX + d.getIntrinsicWidth(), offsetY + d.getIntrinsicHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = measureWidth(widthMeasureSpec);
        int desiredHeight = measureHeight(heightMeasureSpec);
        // padding stays 0, so contentWidth equals the measured width.
        contentWidth = desiredWidth - 2 * padding;
        contentHeight = desiredHeight - 2 * padding;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // In EXACTLY mode the parent's width is kept as it is.
        if (specMode == MeasureSpec.EXACTLY) {

        } else {
            // Outside EXACTLY, the view wraps its drawable.
            specSize = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() + 2 * padding;
        }

        return specSize;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            // A 24-pixel-high drawable under wrap_content measures 26 high; with no drawable the
            // height is 2.
            specSize = getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() + 2 * padding;
        }

        // Outside EXACTLY, two pixels more leave room for the shadow, which falls 2 pixels down.
        return specSize + 2;
    }
}
