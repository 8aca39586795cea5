/*
 * A refresh control that inflates ui_refresh into itself and tints its icon and text with one
 * color. startProgress hides the text, spins the icon and blocks clicks. stopProgress shows the
 * text and makes the view clickable again. Both go through updateProgress, which builds the spin
 * animation once and reuses it.
 */
package com.solnevik.wnl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.wnl.R;

public class RefreshLayout extends FrameLayout {
    int iconRes = R.drawable.ic_refresh;

    String hintText = "点击刷新";

    int tintColor = 0xff333333;

    TextView textView;
    ImageView iconView;

    /**
     * Null until the first startProgress builds it.
     */
    RotateAnimation rotateAnim = null;

    public RefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.solnevik.ui.R.styleable.RefreshLayout,
                defStyleAttr, 0);
        // Index 0 is the first attribute of the RefreshLayout styleable; the one-argument
        // constructor keeps the field's default tint.
        tintColor = ta.getColor(0, 0xff333333);
        ta.recycle();
        initView(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView(Context context) {
        inflate(context, R.layout.ui_refresh, this);
        iconView = (ImageView) findViewById(R.id.refreshIv);
        textView = (TextView) findViewById(R.id.refreshTv);
        iconView.setColorFilter(tintColor);
        textView.setTextColor(tintColor);
        // The view therefore starts idle: clickable, with its text showing.
        stopProgress();
    }

    public void startProgress() {
        updateProgress(true);
        setClickable(false);
    }

    public void stopProgress() {
        updateProgress(false);
        setClickable(true);
    }

    private void updateProgress(boolean show) {
        if (textView != null) {
            textView.setVisibility(show ? INVISIBLE : VISIBLE);
        }
        if (show) {
            if (rotateAnim == null) {
                rotateAnim = initAnim();
            }
            iconView.startAnimation(rotateAnim);
            rotateAnim.setAnimationListener(null);
        } else {
            if (rotateAnim != null) {
                // The running animation is not cancelled here; it only gets a
                // RefreshAnimationListener bound to this view, which the next startProgress clears
                // again.
                rotateAnim.setAnimationListener(new RefreshAnimationListener(this));
            }
        }

    }


    public RotateAnimation initAnim() {
        RotateAnimation anim = new RotateAnimation(360, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(0x2bc);
        // A repeat count of -1 is Animation.INFINITE, so the icon keeps turning from 360 to 0
        // degrees about its centre, once every 0x2bc (700) milliseconds.
        anim.setRepeatCount(-1);
        anim.setRepeatMode(Animation.RESTART);
        anim.setFillAfter(false);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
