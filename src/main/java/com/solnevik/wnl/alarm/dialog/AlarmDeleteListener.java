package com.solnevik.wnl.alarm.dialog;

import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.dialog.ConfirmDialog;
import com.solnevik.wnl.alarm.event.AlarmRemovedEvent;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;

/**
 * Deleting confirmed: the reminder of the details dialog is deleted and its rings cancelled
 * (AlarmHelper.deleteAlarmTable), then the lists drop it.
 */
class AlarmDeleteListener implements ConfirmDialog.OnConfirmListener {

    final AlarmDetailsDialog dialog;

    AlarmDeleteListener(AlarmDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        AlarmHelper.deleteAlarmTable(dialog.alarm);
        EventBusUtils.postEvent(new AlarmRemovedEvent(dialog.alarm));
        new AlarmRefreshEvent().send();
    }
}
