/*
 * Reminder variant of AlarmAddBaseFragment. It saves alarms under category 3, which
 * AlarmEditActivity maps back to this fragment when editing, and keeps the inherited layout and
 * defaults. It is registered on the event bus between onAttach and onDetach, and on the main
 * thread it hands any AnnexEvent to refreshUiByAnnex.
 */
package com.solnevik.wnl.alarm.ui;

import android.app.Activity;

import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.alarm.base.Alarm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAlarmFragment extends AlarmAddBaseFragment {
    @Override
    protected void initContent() {
    }

    @Override
    protected void initDefaults() {
    }

    @Override
    protected Alarm persistAlarm() {
        // Set just before the base save, so the category is fixed whatever the form held.
        alarmInfo.categoryId = 3;
        return super.persistAlarm();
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
    public void onEventMainThread(Object evt) {
        if (evt instanceof AnnexEvent) {
            refreshUiByAnnex((AnnexEvent) evt);
        }
    }

    @Override
    protected String getDefaultTitle() {
        return "提醒";
    }
}
