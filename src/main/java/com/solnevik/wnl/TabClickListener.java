/*
 * Click listener that selects the tab at the clicked view's index in the container and logs a
 * "tab.ck" event with the NavItem's title.
 */
package com.solnevik.wnl;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.wnl.views.NavItem;

class TabClickListener implements View.OnClickListener {
    final WNLActivity.TabHelper owner;

    TabClickListener(WNLActivity.TabHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // indexOfChild gives -1 when v is not a direct child, and that -1 is passed through.
        owner.setCurrentTab(owner.tabContainer.indexOfChild(v));
        if (v != null && v instanceof NavItem) {
            Analytics.onEvent("tab.ck", ((NavItem) v).getTitle());
        }
    }
}
