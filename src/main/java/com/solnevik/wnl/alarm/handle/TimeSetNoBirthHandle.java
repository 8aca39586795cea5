/*
 * TimeSetHandle variant that inflates its own layout, hides the no_year control once inflated, and
 * builds date patterns that depend only on the lunar flag.
 */
package com.solnevik.wnl.alarm.handle;

import android.app.Activity;
import android.view.View;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.IconTextView;

public class TimeSetNoBirthHandle extends TimeSetHandle {
    public TimeSetNoBirthHandle(Activity activity, IconTextView tab, ButtonShowDialog dialog, Alarm data) {
        super(activity, tab, dialog, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wnl_alarm_edit_time_select_no_birth_layout;
    }

    @Override
    protected void onViewInflated() {
        // rootView must already hold the inflated layout when this runs, or the lookup has nothing
        // to search.
        rootView.findViewById(R.id.no_year).setVisibility(View.GONE);
    }

    @Override
    protected String buildDateFormat(boolean lunar, boolean noYear) {
        // noYear is ignored here; lunar alone chooses between the two patterns.
        String dateFormat;
        if (lunar) {
            dateFormat = "L年 RUUNN";
        } else {
            dateFormat = "yyyy年MM月dd日";
        }
        return dateFormat;
    }
}
