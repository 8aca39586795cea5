/*
 * Inflates the banner on each getView call and wires its subscription view to open
 * SubscriptionActivity through the item's own context.
 */
package com.solnevik.wnl.usercenter.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.wnl.R;
import com.solnevik.wnl.usercenter.SubscriptionActivity;

/**
 * The fixed entry above the tool groups: the home cards' subscriptions (SubscriptionActivity).
 */
public class ToolsBannerItem extends ListItem {

    public ToolsBannerItem(Context context) {
        super(context);
    }

    @Override
    public View getView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.me_item_banner, parent, false);
        view.findViewById(R.id.banner_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without FLAG_ACTIVITY_NEW_TASK, so the context given to the item is
                // expected to be an Activity; the platform expects that flag when an activity is
                // started from any other context.
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            }
        });
        return view;
    }
}
