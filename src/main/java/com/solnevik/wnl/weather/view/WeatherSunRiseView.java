/*
 * Draws a dashed half-ellipse from sunrise to sunset, with a sun dot on it and both times beneath.
 * bindData formats the times and works out dayPart from the current minute of the day, or from the
 * forecast's build time for a city abroad. It then sets shown to dayPart, so the sun is drawn in
 * place at once. startAnimation later replays shown from 0 up to dayPart over one second. onDraw
 * reads only shown and the two labels, and draws nothing until bindData has succeeded.
 */
package com.solnevik.wnl.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherBundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Sunrise and sunset: the sun's arc over the day with the sun where it stands now (for a city
 * abroad, at the time of its forecast), and both times under it.
 */
public class WeatherSunRiseView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    /**
     * In pixels. It also insets the arc from the left and right edges so the sun dot is never cut
     * off.
     */
    private final float sunRadius;

    private String sunrise;
    private String sunset;
    /** How far the sun is along its arc now, 0 at sunrise to 1 at sunset. */
    private float dayPart;
    /** How far it is drawn. */
    private float shown;
    private ValueAnimator animator;

    public WeatherSunRiseView(Context context) {
        this(context, null);
    }

    public WeatherSunRiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sunRadius = ViewUtils.dpToPx(context, 6);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ViewUtils.dpToPx(context, 1));
        arcPaint.setColor(0x99ffffff);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        sunPaint.setColor(0xffffd54f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ViewUtils.dpToPx(context, 13));
    }

    public void bindData(WeatherBundle data) {
        if (data == null || data.weather == null || data.weather.data == null || data.weather.data.sun == null) {
            return;
        }
        Date rise = data.weather.data.sun.sunriseTime;
        Date set = data.weather.data.sun.sunsetTime;
        if (rise == null || set == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        sunrise = "日出 " + format.format(rise);
        sunset = "日落 " + format.format(set);
        Calendar now = Calendar.getInstance();
        // A city abroad uses the forecast's build time in place of the device clock; without a
        // build time the device clock is kept.
        if (data.isAbroad && data.weather.data.buildTime != null) {
            now = data.weather.data.buildTime;
        }
        float minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        float riseMinute = minuteOfDay(rise);
        float setMinute = minuteOfDay(set);
        // The fraction of daylight gone, clamped to 0..1. Rise 06:00 (360), set 18:00 (1080) and
        // now 12:00 (720) give (720-360)/720 = 0.5. A sunset at or before sunrise gives 0 instead
        // of dividing by zero.
        dayPart = setMinute <= riseMinute ? 0 : Math.max(0, Math.min(1, (minute - riseMinute) / (setMinute - riseMinute)));
        shown = dayPart;
        invalidate();
    }

    /** Moves the sun from sunrise to where it stands now. */
    public void startAnimation() {
        // Before bindData has set the labels there is nothing to animate. A running animation is
        // not restarted, so repeated calls don't throw the sun back to sunrise.
        if (sunrise == null || (animator != null && animator.isRunning())) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, dayPart);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Minutes since midnight in the default time zone, with seconds dropped: 18:30 gives 1110.
     */
    private static float minuteOfDay(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sunrise == null) {
            return;
        }
        float textHeight = textPaint.getTextSize() * 1.5f;
        float left = getPaddingLeft() + sunRadius;
        float right = getWidth() - getPaddingRight() - sunRadius;
        float base = getHeight() - getPaddingBottom() - textHeight;
        // The vertical radius fills the height left above the labels and never goes below zero.
        // The ellipse is centred on the base line, so only its top half is drawn.
        float radiusY = Math.max(0, base - getPaddingTop() - sunRadius);
        arc.set(left, base - radiusY, right, base + radiusY);
        canvas.drawArc(arc, 180, 180, false, arcPaint);
        canvas.drawLine(left, base, right, base, arcPaint);
        // The angle runs from π at shown 0 (the left end) to 0 at shown 1 (the right end). At 0.5
        // it is π/2, which puts the sun at the top, radiusY above the base.
        double angle = Math.PI * (1 - shown);
        float x = arc.centerX() + (float) Math.cos(angle) * arc.width() / 2;
        float y = base - (float) Math.sin(angle) * radiusY;
        canvas.drawCircle(x, y, sunRadius, sunPaint);
        canvas.drawText(sunrise, getPaddingLeft(), base + textHeight, textPaint);
        canvas.drawText(sunset, getWidth() - getPaddingRight() - textPaint.measureText(sunset), base + textHeight, textPaint);
    }
}
