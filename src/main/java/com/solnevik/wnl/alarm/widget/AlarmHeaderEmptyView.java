/*
 * Placeholder view for an empty alarm list, shaped as a list row that fills the width and wraps
 * its height, showing a fixed empty-state image.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnevik.wnl.R;

public class AlarmHeaderEmptyView extends RelativeLayout {
    public AlarmHeaderEmptyView(Context context) {
        this(context, null);
    }

    public AlarmHeaderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        // AbsListView.LayoutParams lets the view go straight into a ListView or GridView as a
        // header. Its width matches the parent, and its height follows the inflated content.
        this
                .setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.wnl_alarm_header_empty_layout, this);
        ImageView mImg = (ImageView)findViewById(R.id.empty_img);
        // The image is set in code, so it replaces any source given in the layout.
        mImg.setImageResource(R.drawable.alarm_empty);
    }
}
