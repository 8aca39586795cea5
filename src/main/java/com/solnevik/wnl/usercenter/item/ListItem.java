package com.solnevik.wnl.usercenter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One entry of the Me tab's list (ToolsAdapter): it makes its own view.
 */
public abstract class ListItem {
    protected final Context context;

    protected ListItem(Context context) {
        this.context = context;
    }

    public abstract View getView(ViewGroup parent);
}
