/*
 * Section header for the alarm list: a title inflated from a layout, with 20dp of top padding.
 * show and hide toggle only the inner root view, so when hidden the outer layout remains and still
 * has its padding.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;

public class AlarmGroupView extends RelativeLayout {

    private TextView titleView;
    private View rootView;

    public AlarmGroupView(Context context) {
        this(context, null);
    }

    public AlarmGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wnl_alarm_group_view, this);
        // This replaces any padding from XML attributes, and setting left and right to 0 overrides
        // them too.
        setPadding(0, ViewUtils.dpToPxInt(context, 20f), 0, 0);
        titleView = (TextView) findViewById(R.id.title);
        rootView = findViewById(R.id.root);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE removes the inner view from layout, but the 20dp top padding on this outer view
        // still takes space.
        rootView.setVisibility(View.GONE);
    }
}
