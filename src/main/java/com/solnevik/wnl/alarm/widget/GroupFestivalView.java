/*
 * A padded frame holding one rounded vertical container. bindUI adds one FestivalItemView per
 * festival group to that container, flags only the first group so its divider is hidden, and
 * starts each view collapsed.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.alarm.model.FestivalGroup;

import java.util.List;

public class GroupFestivalView extends FrameLayout {
    private Context context;

    public GroupFestivalView(Context context) {
        this(context,null);

    }

    public GroupFestivalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setPadding(ViewUtils.dpToPxInt(context,17f), ViewUtils.dpToPxInt(context, 15f), ViewUtils.dpToPxInt(context, 17f), 0);

        this.roundContainer = new RoundBgLinearlayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        roundContainer.setOrientation(LinearLayout.VERTICAL);
        addView(roundContainer, layoutParams);
    }

    RoundBgLinearlayout roundContainer;


    public void bindUI(List<FestivalGroup> festivalGroups) {
        // New views are appended to what is already there, so calling bindUI twice adds a second
        // set.
        for (FestivalGroup festivalGroup : festivalGroups) {
            FestivalItemView festivalItemView = new FestivalItemView(context);
            roundContainer.addView(festivalItemView);
            festivalItemView.bindUI(festivalGroup, festivalGroups.indexOf(festivalGroup) == 0);
            // The new view has not been laid out yet, so this collapse animates from 0 to 0 over
            // the 100 ms minimum duration.
            festivalItemView.setExpand(false);
        }
    }
}
