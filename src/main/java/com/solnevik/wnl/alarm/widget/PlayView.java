/*
 * A view that strokes a WavePath in the primary color. start stores the path, marks it playing and
 * requests a redraw, and while playing each draw first calls resume with the view's size. stop
 * only clears the flag and posts no redraw, so the last drawn path stays on screen.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.util.WavePath;

/**
 * 波形
 */
public class PlayView extends View {
    private WavePath path;
    private boolean playing = false;
    private Paint paint;
    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setTextSize(10);
        paint.setPathEffect(new CornerPathEffect(30));
        paint.setColor(getResources().getColor(R.color.primary_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {

            if (playing) {
                // No invalidate is posted here, so the wave only moves forward when something
                // else, such as notifyPathChange, requests a redraw.
                path.resume(getWidth(), getHeight());
                canvas.drawPath(path, paint);
            } else {
                canvas.drawPath(path, paint);
            }
        }
    }

    public void start(WavePath wavePath) {
        path = wavePath;
        playing = true;
        invalidate();
    }

    public void stop() {
        playing = false;
    }

    public void notifyPathChange(Path path) {
        invalidate();
    }
}
