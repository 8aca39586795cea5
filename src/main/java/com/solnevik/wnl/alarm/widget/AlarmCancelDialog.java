/*
 * Confirm-or-cancel dialog that forwards each button press to an optional CancelListener and then
 * dismisses itself. The buttons are wired by ButterKnife after the layout is set.
 */
package com.solnevik.wnl.alarm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.wnl.R;

public class AlarmCancelDialog extends Dialog {

    private CancelListener listener;

    public AlarmCancelDialog(Context context, CancelListener listener) {
        super(context, R.style.UIAlertView);
        this.listener = listener;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_alarm_edit_cancel_dialog);
        // Back or an outside tap dismisses the dialog without calling either listener method,
        // since those are reached only through the two buttons.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // bind has to run after setContentView, so that the ok and cancel views exist to be found.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ok)
    public void onOkay() {
        // dismiss runs whether or not a listener is set, so a tap always closes the dialog.
        if (listener != null)
            listener.onOky();
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface CancelListener {
        public void onOky();

        public void onCancel();
    }
}
