/*
 * Adds nothing to BaseFlowAdapter; its one constructor passes the activity and fragment straight
 * up to the base class.
 */
package com.solnevik.wnl.adapter.hl;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.solnevik.wnl.adapter.base.BaseFlowAdapter;

public class HLFlowAdapter extends BaseFlowAdapter {


    public HLFlowAdapter(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }
}
