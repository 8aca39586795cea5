/*
 * Binds one tool entry into a grid cell and handles taps on it. It uses the owning ToolRecycleView
 * for image loading and for the activity that opens the tool.
 */
package com.solnevik.wnl.adapter.hl.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.common.Analytics;
import com.solnevik.common.ToolOpener;
import com.solnevik.common.api.model.ToolResponse;
import com.solnevik.core.util.Logger;
import com.solnevik.wnl.R;
import com.solnevik.wnl.views.ToolGridView;

class ToolItemAdapter extends ToolGridView.ItemBinder<ToolResponse.ToolInfo> {
    final HLToolDisplayBean.ToolRecycleView toolView;

    ToolItemAdapter(HLToolDisplayBean.ToolRecycleView toolRecycleView) {
        toolView = toolRecycleView;
    }

    @Override
    public void bindView(View itemView, ToolResponse.ToolInfo item) {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.tools_icon);
        TextView textView = (TextView) itemView.findViewById(R.id.tools_title);

        textView.setText(item.name);
        // Loads the icon from the entry's img value into the cell's image view through the
        // holder's request manager.
        toolView.requestManager(itemView.getContext()).load(item.img).into(imageView);
    }

    @Override
    public void itemClick(View itemView, ToolResponse.ToolInfo item) {
        Logger.d("HLToolDisplayBean", "gridItemClick %s", item);
        ToolOpener.openTool(toolView.getActivity(), item);
        // The event is logged with the tool name, and only for a non-null item.
        if (item != null) {
            Analytics.onEvent("hl.tool.ck", item.name);
        }
    }
}
