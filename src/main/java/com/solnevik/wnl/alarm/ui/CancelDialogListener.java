package com.solnevik.wnl.alarm.ui;

import com.solnevik.wnl.alarm.widget.AlarmCancelDialog;

/**
 * Leaving an edited entry: "ok" drops the changes and closes the screen, "cancel" stays.
 */
class CancelDialogListener implements AlarmCancelDialog.CancelListener {

    final AlarmAddBaseFragment fragment;

    CancelDialogListener(AlarmAddBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOky() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onCancel() {
    }
}
