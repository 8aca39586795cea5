/*
 * Routes clicks on the action bar's cancel and back views to the owning picture-select activity's
 * onCancel and onBack; clicks from any other view id do nothing.
 */
package com.solnevik.wnl.picture;

import android.view.View;

import com.solnevik.wnl.R;

class ActionBarClickListener implements View.OnClickListener {
    final PictureSelectBaseActivity activity;

    ActionBarClickListener(PictureSelectBaseActivity JishiSelectActivity) {
        this.activity = JishiSelectActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_cancel:
                activity.onCancel();
                break;
            case R.id.actionbar_back:
                activity.onBack();
                break;
        }
    }
}
