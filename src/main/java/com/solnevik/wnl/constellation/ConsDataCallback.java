/*
 * Runs on the UI executor after ConsDataRepo.getConsData finishes. It switches the activity
 * between the content and the retry view, stores the result, renders the current tab and then
 * updates the title for the requested sign.
 */
package com.solnevik.wnl.constellation;

import android.view.View;

import com.solnevik.common.almanac.ConsDataRepo;
import com.solnevik.common.api.model.cons.ConsDataResult;
import com.solnevik.core.util.TaskExecutors;

class ConsDataCallback implements bolts.Continuation<ConsDataResult, Void> {

    final ConstellationActivity activity;
    final String name;

    ConsDataCallback(ConstellationActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public Void then(bolts.Task<ConsDataResult> task) throws Exception {
        // On a non-null result it leaves the error state: the content is shown, the retry view is
        // hidden and the floating tab bar gets back the visibility it had before the error. A
        // value of -1 means nothing was saved.
        if (TaskExecutors.isResultNotNull(task)) {
            if (activity.mScrollView.getVisibility() != View.VISIBLE) {
                activity.mScrollView.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                if (activity.savedFlowVisibility != -1) {
                    activity.flowGroup.setVisibility(activity.savedFlowVisibility);
                    activity.savedFlowVisibility = -1;
                }
            }
            activity.consData = task.getResult();
            if (activity.consData != null)
                activity.buildView(activity.getConsData(activity.selectedTab));//刷新视图
        } else {
            // On failure or a null result, the floating bar's visibility is saved and the bar is
            // hidden along with the content. The visibility guard stops a second failure from
            // overwriting the saved value with GONE.
            if (activity.refreshView.getVisibility() != View.VISIBLE) {
                activity.refreshView.setVisibility(View.VISIBLE);
                activity.mScrollView.setVisibility(View.GONE);
                activity.savedFlowVisibility = activity.flowGroup.getVisibility();
                activity.flowGroup.setVisibility(View.GONE);
            }
        }
        //刷新标题
        activity.consName = name;
        activity.mTitle.setText(ConsDataRepo.getConsCnByEn(activity.consName));
        // Stops the spinner that onClickRefresh started. This also runs after the first load.
        activity.refreshView.stopProgress();
        return null;
    }
}
