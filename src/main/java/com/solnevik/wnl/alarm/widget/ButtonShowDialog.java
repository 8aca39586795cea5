/*
 * Bottom-anchored dialog that shows the view of a BaseHandle inside its frame. showDialog stores
 * the handle and opens the dialog. onShow puts the handle's view in the frame and gives it a click
 * listener. onDismiss empties the frame and tells the handle, so the same handle can be shown
 * again later.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.handle.BaseHandle;

public class ButtonShowDialog extends BaseDialog {

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    BaseHandle content;

    public ButtonShowDialog(Context context) {
        super(context, true,R.style.DialogTheme_Handle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.wnl_alarm_button_manager_base_layout);
        // Binding after setContentView fills mFrameLayout. Before onCreate has run it is still
        // null, which is why the later methods check it.
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        setScaleParent(false);
        setCanceledOnTouchOutside(true);
    }

    /**
     * content has to be assigned before super.show(), because onShow reads it to decide what to
     * place in the frame.
     */
    public void showDialog(BaseHandle handle) {

        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
        this.content = handle;
        super.show();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the view before the handle is told lets a later onShow add the same handle view
        // again. addView throws if the child still has a parent.
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
        super.onDismiss(dialog);
        if (content != null) {
            content.onDismiss();
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        if (content != null) {
            if (mFrameLayout != null) {
                // Clearing the frame first keeps a second show from stacking views or re-adding a
                // view that is already attached.
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(content.getView());
                // The listener is set on the handle's view on every show, replacing any earlier
                // click listener on that view.
                content.getView().setOnClickListener(new SaveClickListener(this));
            }
        }
    }
}
