/*
 * Receives the user-center tools response and hands it to the UI thread as a MeResultTask.
 */
package com.solnevik.wnl.pages;

import com.solnevik.common.api.model.ApiResponse;
import com.solnevik.wnl.usercenter.api.ToolsApi;

class MeResultCallback implements ToolsApi.UserCenterResultListener {
    final MeFragment fragment;

    MeResultCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse result) {
        // Responses that are null or carry null data are dropped without touching the UI.
        if (result != null && result.data != null) {
            this.fragment.getActivityContext().runOnUiThread(new MeResultTask(this, result));
        }
    }
}
