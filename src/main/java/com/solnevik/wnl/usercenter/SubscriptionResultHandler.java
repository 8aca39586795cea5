/*
 * Finishes the card loading on the screen. Both adapters are filled from the activity's maps and
 * the loading state and empty view are updated; a false or missing answer also shows a toast.
 */
package com.solnevik.wnl.usercenter;

import android.widget.Toast;

import com.solnevik.wnl.R;

import bolts.Continuation;
import bolts.Task;

/**
 * Shows the sorted cards in the two grids, or tells that they could not be loaded.
 */
class SubscriptionResultHandler implements Continuation<Boolean, Void> {
    final SubscriptionActivity activity;

    SubscriptionResultHandler(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void then(Task<Boolean> task) {
        // A closing screen is left alone, so no views are touched after finish.
        if (activity.isFinishing()) {
            return null;
        }
        activity.subscribedAdapter.setList(activity.subscribedItems);
        activity.unsubscribedAdapter.setList(activity.unsubscribedItems);
        activity.setLoadingState(true);
        activity.refreshEmptyState();
        // A null result counts as failure just as false does; the grids were filled above either
        // way.
        if (!Boolean.TRUE.equals(task.getResult())) {
            Toast.makeText(activity, R.string.me_sub_failed, Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
