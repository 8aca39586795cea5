/*
 * Click handler that closes the ImageDetailsActivity dialog by calling its dismiss; it is attached
 * to the dialog's close view.
 */
package com.solnevik.wnl.picture;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ImageDetailsActivity activity;

    DismissClickListener(ImageDetailsActivity imageDetailsActivity) {
        this.activity = imageDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dismiss();
    }
}
