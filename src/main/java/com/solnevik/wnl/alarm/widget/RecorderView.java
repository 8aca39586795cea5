/*
 * A view that draws a live amplitude trace while recording. Each draw while recording shifts the
 * stored points right by 10px and trims the list. It then adds a pair of new points from the
 * recorder's amplitude at the front, rebuilds the path and invalidates again, so drawing continues
 * until stop. With no recorder set through setMediaRecorder, the path stays empty. reset stops the
 * trace, clears it and redraws.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.audio.AudioRecorder;
import com.solnevik.wnl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音界面波形
 */
public class RecorderView extends View {
    private Path             path;
    private Paint            paint;
    private List<Point>      points;
    private boolean          recording = false;
    private int              startIndex = -1;
    private int              centerY = 0;
    private AudioRecorder recorder;

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void reset() {
        stop();
        path.reset();
        points.clear();
        invalidate();
    }

    private void updatePath() throws Exception {
        if (recorder != null) {
            if (!recording) return;
            // startIndex caps how many points are kept at a fifth of the width plus one; for
            // example, width 500 keeps 101 before the two new points are added.
            startIndex = getWidth() / 5 + 1;
            centerY = getHeight() / 2;
            for (int i = 0; i < points.size(); i++) {
                points.get(i).x = points.get(i).x + 10; //每次推进 10个像素
            }
            int size = points.size();
            for (int i = startIndex; i < size; i++) {
                points.remove(points.size() - 1);
            }


            //绘制右侧的点
            Point right = new Point();
            right.x = 5;
            // The amplitude is divided by 4000 and capped at 1, and the pair sits at ±2/3 of half
            // the height. For example, height 300 gives centerY 150, and amplitude 2000 gives
            // ratio 0.5, so y is 200 and 100.
            float ratio = recorder.getMaxAmplitude() / 4000f;
            ratio = Math.min(ratio, 1);
            right.y = centerY + (int) (centerY * ratio * 2 / 3);
            // Both new points go to the front, left at x 0 before right at x 5, so index 0 is the
            // newest and x grows with age.
            points.add(0, right);

            Point left = new Point();
            left.x = 0;
            left.y = centerY - (int) (ratio * centerY * 2 / 3);
            points.add(0, left);


            if (points.size() > 0) {
                path.reset();
                // The path starts at the oldest point, farthest right, and runs back to x 0.
                path.moveTo(points.get(points.size() - 1).x, points.get(points.size() - 1).y );
                for (int i = points.size() - 1; i >= 0; i--) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
            }

        }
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

        path = new Path();
        points = new ArrayList<>();
    }

    public void start() {
        recording = true;
        invalidate();
    }

    public void stop() {
        recording = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recording) {
            try {
                updatePath();
            }catch (Exception e){
                e.printStackTrace();
            }
            canvas.drawPath(path, paint);
            // Invalidating inside onDraw schedules another frame, which keeps the trace moving for
            // as long as recording stays true.
            invalidate();
        } else {
                canvas.drawPath(path, paint);
        }
    }

    public void setMediaRecorder(AudioRecorder recorder) {
        this.recorder = recorder;
    }
}
