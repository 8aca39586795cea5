package com.solnevik.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solnevik.ui.R;

/**
 * Base of the app's dialogs. It listens to its own show and dismiss (subclasses override
 * onShow/onDismiss and call super), and while it shows it scales the owner activity's content
 * down a little, unless a subclass turns that off with setScaleParent(false).
 */
public class BaseDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private static final float PARENT_SCALE = 0.92f;

    private boolean scaleParent = true;

    public BaseDialog(Context context) {
        this(context, true, R.style.UIDialog);
    }

    public BaseDialog(Context context, boolean cancelable, int theme) {
        super(context, theme);
        setCancelable(cancelable);
        // Subclasses hand getOwnerActivity() on to the screens they open.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    public void setScaleParent(boolean scaleParent) {
        this.scaleParent = scaleParent;
    }

    /**
     * Every close, also cancel(), goes through dismissDialog.
     */
    @Override
    public void dismiss() {
        dismissDialog();
    }

    protected void dismissDialog() {
        super.dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        scaleParentTo(PARENT_SCALE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        scaleParentTo(1f);
    }

    private void scaleParentTo(float scale) {
        Activity owner = getOwnerActivity();
        if (scaleParent && owner != null) {
            View content = owner.findViewById(android.R.id.content);
            if (content != null) {
                content.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
            }
        }
    }
}
