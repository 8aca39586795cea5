/*
 * Row containing a SwitchCompat whose checked state mirrors the row's selected state. The switch
 * changes only when setSelected is called, and the row starts unselected.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.solnevik.wnl.R;

public class AllDayTextView extends RelativeLayout {

    SwitchCompat switchButton;


    public AllDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Called after initViews because the override calls switchButton.setChecked, and
        // switchButton is null until the layout is inflated.
        setSelected(false);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wnl_all_day_view, this);
        switchButton = (SwitchCompat) findViewById(R.id.switch_btn);
    }

    /**
     * The sync goes one way only: calling setSelected updates the switch, but toggling the switch
     * directly doesn't change the row's selected state.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        switchButton.setChecked(selected);
    }
}
