/*
 * Builds the sheet's views once, in onCreate, from the strings and listener stored by initWith, so
 * initWith has to be called before the sheet is first shown. Every path out ends at the listener:
 * a button dismisses and reports its index, while the cancel button calls cancel(), which like
 * back and an outside touch fires onCancel and reports a cancel. dismiss does not fire the cancel
 * listener, so a button press never also reports a cancel.
 */
package com.solnevik.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ui.R;

/**
 * A sheet of buttons at the bottom of the screen under an optional title, with a cancel button
 * apart. A button reports its index in the order given to initWith; the cancel button, back and an
 * outside touch report a cancel.
 */
public class ActionSheet extends BaseDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Free for the caller, to tell its sheets apart in the listener.
     */
    public String tag;

    private String title;
    private String cancelTitle;
    private String[] buttonTitles;
    private ActionSheetListener listener;

    public ActionSheet(Activity activity) {
        super(activity, true, R.style.UIActionSheet);
        // Registering itself as cancel listener routes back, an outside touch and the cancel
        // button through onCancel.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);
    }

    public void initWith(String title, ActionSheetListener listener, String cancelTitle, String... buttonTitles) {
        this.title = title;
        this.listener = listener;
        this.cancelTitle = cancelTitle;
        this.buttonTitles = buttonTitles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_action_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        // A null or empty title hides the title row instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ViewGroup buttons = (ViewGroup) findViewById(R.id.buttons);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With null button titles only the cancel button shows.
        for (int i = 0; buttonTitles != null && i < buttonTitles.length; i++) {
            TextView button = (TextView) inflater.inflate(R.layout.ui_action_sheet_button, buttons, false);
            button.setText(buttonTitles[i]);
            // The index stored as tag is what onClick reads back; the third title, for example,
            // reports 2.
            button.setTag(i);
            button.setOnClickListener(this);
            buttons.addView(button);
        }
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setText(cancelTitle);
        // A separate listener keeps this button out of onClick, whose tag cast expects an index
        // this view does not carry.
        cancel.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onActionSheetButtonClicked(this, (Integer) v.getTag());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onActionSheetCancel(this);
        }
    }

    private class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cancel();
        }
    }

    public interface ActionSheetListener {
        void onActionSheetCancel(ActionSheet sheet);

        void onActionSheetButtonClicked(ActionSheet sheet, int which);
    }
}
