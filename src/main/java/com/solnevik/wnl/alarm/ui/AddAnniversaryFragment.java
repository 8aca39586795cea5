/*
 * Anniversary variant of AlarmAddBaseFragment. It hides the annex controls, defaults to an all-day
 * date shown with its year and repeat value 1000, and saves under category 13, the value
 * AlarmEditActivity maps back to this fragment.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import com.solnevik.wnl.alarm.handle.TimeSetHandle;
import com.solnevik.wnl.alarm.base.Alarm;

/**
 * 纪念日
 */

public class AddAnniversaryFragment extends AlarmAddBaseFragment {

    @Override
    protected void initContent() {
        mAnnexSetView.setVisibility(View.INVISIBLE);
        mAnnexGround.setVisibility(View.GONE);

        mTitleView.setHint(" 输入纪念日内容");
    }

    @Override
    protected void initDefaults() {
        alarmInfo.allDay = 1;// 默认全天
        alarmInfo.dateIgnore = 0;//默认 显示年
        alarmInfo.repeat = 1000;
    }

    @Override
    protected Alarm persistAlarm() {
        alarmInfo.categoryId = 13;// 纪念日
        return super.persistAlarm();
    }

    @Override
    protected String getDateFormat(boolean isLunarCalendar, boolean isAllDay) {
        if (isLunarCalendar) {
            return isAllDay ? "RUUNN" : "L年 RUUNN";
        } else {
            return isAllDay ? "MM月dd日" : "yyyy年MM月dd日";
        }
    }

    @Override
    public TimeSetHandle newTimeSetHandle() {
        return new TimeSetHandle(getActivity(), mTimeSetView, buttonDialog, alarmInfo);
    }

    @Override
    protected String getDefaultTitle() {
        return "纪念日";
    }

}
