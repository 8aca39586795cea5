/*
 * Applies a sign picked in ConsSelectDialog: it saves the sign as the card's sign name, records it
 * on the activity and reloads that sign's data.
 */
package com.solnevik.wnl.constellation;

import com.solnevik.common.AppContext;

class ConsChangeListener implements ConsSelectDialog.ConsSelectListener {
    final ConstellationActivity activity;

    ConsChangeListener(ConstellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnConsChange(String name) {
        AppContext.getCardConfig().putString("card_constellation_name",name).save();
        activity.consName = name;
        // The load is asynchronous, and ConsDataCallback sets consName and the title again when
        // the result arrives.
        activity.initData(name);
    }
}
