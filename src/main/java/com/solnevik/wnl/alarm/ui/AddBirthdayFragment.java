/*
 * Birthday variant of AlarmAddBaseFragment. It hides the repeat and annex controls, shows the
 * contact picker, and defaults to an all-day date without the year. While attached it is
 * registered on the event bus, and a ContactSelectEvent fills the title from the contact's name
 * and the date from that contact's stored birthday. On save it forces category 4 and repeat 1000
 * before the base class persists the alarm.
 */
package com.solnevik.wnl.alarm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.event.ContactSelectEvent;
import com.solnevik.wnl.alarm.handle.TimeSetHandle;
import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.util.ContactBirthday;

import java.text.ParseException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生日
 */

public class AddBirthdayFragment extends AlarmAddBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initContent() {
        // persistAlarm sets repeat to 1000 regardless, so this control would have no effect.
        mRepeatSetView.setVisibility(View.INVISIBLE);//重复
        mAnnexSetView.setVisibility(View.INVISIBLE);
        mAnnexGround.setVisibility(View.GONE);
        mTitleView.setHint(" 输入寿星名称");
        mContactView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBusUtils.registerEvent(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtils.unregisterEvent(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactSelectEvent evt) {

        // An empty name leaves the title as typed, but the birthday lookup below still runs for
        // the contactId.
        if (!TextUtils.isEmpty(evt.name)) {
            mTitleView.setText(evt.name);
            mTitleView.setSelection(evt.name.length());
        }

        String date = ContactBirthday.getInstance().loadBirth(getActivity(), evt.contactId);

        // When no birthday is stored, alarmInfo.dateTime is left untouched.
        if (!TextUtils.isEmpty(date)) {
            CalendarDate calendarDate = null;
            try {
                // The stored date must be in yyyy-MM-dd form. On ParseException the trace is
                // printed and calendarDate stays null, so the date does not change.
                calendarDate = CalendarDate.parseString(date, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (calendarDate != null) {
                // Writes the millis first, then calls refreshUi to redraw the date row from
                // alarmInfo.
                alarmInfo.dateTime = calendarDate.getTimeInMillis();
                refreshUi();
            }
        }
    }

    @Override
    protected void initDefaults() {
        alarmInfo.allDay = 1;// 默认全天
        // The anniversary form uses 0 here; 1 keeps the year out of the displayed birthday.
        alarmInfo.dateIgnore = 1;//默认 不显示年
    }

    @Override
    public TimeSetHandle newTimeSetHandle() {
        return new TimeSetHandle(getActivity(), mTimeSetView, buttonDialog, alarmInfo);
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
    protected Alarm persistAlarm() {
        alarmInfo.categoryId = 4;// 生日
        // Forced at save time rather than in initDefaults, so any repeat value already on the
        // shared alarmInfo is replaced.
        alarmInfo.repeat = 1000;
        return super.persistAlarm();
    }

    @Override
    protected String getDefaultTitle() {
        return "生日";
    }

}
