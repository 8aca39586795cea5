/*
 * Continuation that puts the icons from TabConfigLoader onto the tab bar's NavItem children,
 * matching each child index to an array index. A null result leaves every tab as it was.
 */
package com.solnevik.wnl;

import android.view.View;

import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.views.NavItem;

import bolts.Continuation;
import bolts.Task;

class TabBindCallback implements Continuation<WNLActivity.TabHelper.TabIcon[], Void> {
    final WNLActivity.TabHelper owner;

    TabBindCallback(WNLActivity.TabHelper owner) {
        this.owner = owner;
    }

    @Override
    public Void then(Task<WNLActivity.TabHelper.TabIcon[]> task) throws Exception {
        if (TaskExecutors.isResultNotNull(task)) {
            WNLActivity.TabHelper.TabIcon[] icons = task.getResult();
            if (owner.tabContainer != null) {
                // A child that is not a NavItem still uses up its index, so positions in the array
                // stay aligned with positions in the container.
                for (int i = 0; i < owner.tabContainer.getChildCount(); i++) {
                    View child = owner.tabContainer.getChildAt(i);
                    if (child != null && child instanceof NavItem) {
                        NavItem iv = (NavItem) child;
                        WNLActivity.TabHelper.TabIcon item = CollectionUtils.getSafeItemArray(icons, i);
                        // Empty slots, such as entries TabConfigLoader skipped, leave that tab's
                        // current text and icon.
                        if (item != null) {
                            iv.bindTextAndIcon(item.name, item.icon);
                        }
                    }
                }
            }
        }
        return null;
    }
}
