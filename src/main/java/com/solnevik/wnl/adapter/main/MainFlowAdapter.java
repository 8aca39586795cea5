/*
 * Main-screen flow adapter that adds no behaviour of its own, passing the activity and fragment to
 * BaseFlowAdapter.
 */
package com.solnevik.wnl.adapter.main;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.solnevik.wnl.adapter.base.BaseFlowAdapter;

public class MainFlowAdapter extends BaseFlowAdapter {
    public MainFlowAdapter(Activity mActivity, Fragment fragment) {
        super(mActivity, fragment);
    }
}
