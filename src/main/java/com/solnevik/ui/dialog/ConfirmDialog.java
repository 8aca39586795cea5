/*
 * Shows a title, an optional message and two labelled buttons. initWith stores the texts and the
 * listener, and onCreate copies them into the views once, when the dialog is first shown, so
 * initWith has to come before show(). Either button closes the dialog, and only the okay button
 * then calls the listener.
 */
package com.solnevik.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnevik.ui.R;

/**
 * A question with an okay and a cancel button. Only okay reaches the listener; cancel, back and
 * an outside touch just close it.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, true, R.style.UIAlertView);
    }

    /**
     * A null or empty message hides the message line.
     */
    public ConfirmDialog initWith(String title, String message, boolean cancelable, OnConfirmListener listener,
                                  String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.okText = okText;
        this.cancelText = cancelText;
        // One flag drives both the back-key cancel and the cancel on an outside touch, so the two
        // always agree.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // Returns this so the call can be chained straight into show().
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_confirm);
        ((TextView) findViewById(R.id.title)).setText(title);
        TextView messageView = (TextView) findViewById(R.id.message);
        messageView.setText(message);
        // TextUtils.isEmpty is true for both null and "", so either one removes the line from the
        // layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        TextView ok = (TextView) findViewById(R.id.ok);
        ok.setText(okText);
        ok.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, through BaseDialog's dismissDialog, so it is already
        // closing when onConfirm runs. With a null listener, okay only closes the dialog.
        dismiss();
        if (v.getId() == R.id.ok && listener != null) {
            listener.onConfirm();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
