/*
 * Handles the back and save buttons of AddAlarmActivity by handing the work to its current page
 * fragment, but only when that fragment implements AlarmSaveTask. On save, a non-null alarm is
 * announced through the event bus and a refresh event, and then the activity closes.
 */
package com.solnevik.wnl.alarm.ui;

import android.view.View;

import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.util.AlarmSaveTask;

class AddAlarmClickListener implements View.OnClickListener {

    final AddAlarmActivity activity;

    AddAlarmClickListener(AddAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                // Back only asks the current page to cancel; this listener does not finish the
                // activity.
                if (activity.currentFragment != null && activity.currentFragment instanceof AlarmSaveTask) {
                    ((AlarmSaveTask) activity.currentFragment).cancel();
                }
                break;
            case R.id.save:
                activity.viewPager.getCurrentItem();
                if (activity.currentFragment != null && activity.currentFragment instanceof AlarmSaveTask) {
                    final Alarm alarm = ((AlarmSaveTask) activity.currentFragment).save();
                    // A null result from save skips both events and finish, so the screen stays
                    // open.
                    if (alarm != null) {
                        EventBusUtils.postEvent(new AlarmAddedEvent(alarm).setIsCreate(true));
                        AlarmRefreshEvent refreshEvent = new AlarmRefreshEvent();
                        refreshEvent.send();
                        activity.finish();
                    }

                }

                break;
        }
    }
}
