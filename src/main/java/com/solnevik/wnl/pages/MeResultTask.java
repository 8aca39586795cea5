/*
 * Runs on the UI thread to apply a tools response to MeFragment and refresh its tools list.
 */
package com.solnevik.wnl.pages;

import com.solnevik.common.api.model.ApiResponse;

class MeResultTask implements Runnable {
    final ApiResponse result;
    final MeResultCallback outer;

    MeResultTask(MeResultCallback outer, ApiResponse result) {
        this.outer = outer;
        this.result = result;

    }

    @Override
    public void run() {
        // The adapter is refreshed only when applyTools returns true.
        if (this.outer.fragment.applyTools(this.result)) {
            this.outer.fragment.toolsAdapter.notifyDataSetChanged();
        }

    }
}
