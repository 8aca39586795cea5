/*
 * Builds a new group view on each getView call: the group layout with its title, then one cell per
 * tool inflated into the group's grid, showing the tool's name and its image through Glide. A tap
 * on a cell passes that tool to ToolOpener, with the context as an Activity, or null when the
 * context isn't one.
 */
package com.solnevik.wnl.usercenter.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.common.ToolOpener;
import com.solnevik.common.api.model.ApiResponse;
import com.solnevik.common.api.model.ToolResponse;
import com.solnevik.wnl.R;

/**
 * A group of tools under its title; a tapped tool opens its page (ToolOpener).
 */
public class ToolGroupItem extends ListItem {
    private final ApiResponse.ToolGroup group;

    public ToolGroupItem(Context context, ApiResponse.ToolGroup group) {
        super(context);
        this.group = group;
    }

    @Override
    public View getView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Not attached here: the list attaches the returned view, and parent only supplies its
        // layout parameters.
        View view = inflater.inflate(R.layout.me_item_tool_group, parent, false);
        ((TextView) view.findViewById(R.id.group_title)).setText(group.title);
        ViewGroup grid = (ViewGroup) view.findViewById(R.id.group_tools);
        // group.tools must not be null; an empty list leaves the title over an empty grid. The
        // grid is inflated anew on each call, so cells never pile up across calls.
        for (final ToolResponse.ToolInfo tool : group.tools) {
            View toolView = inflater.inflate(R.layout.me_item_tool, grid, false);
            ((TextView) toolView.findViewById(R.id.tools_title)).setText(tool.name);
            // The placeholder shows in the cell until Glide has loaded tool.img.
            Glide.with(context).load(tool.img).placeholder(R.drawable.me_tool_icon)
                    .into((ImageView) toolView.findViewById(R.id.tools_icon));
            toolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tool is the loop's final variable, so each cell's listener opens its own
                    // tool.
                    ToolOpener.openTool(context instanceof Activity ? (Activity) context : null, tool);
                }
            });
            grid.addView(toolView);
        }
        return view;
    }
}
