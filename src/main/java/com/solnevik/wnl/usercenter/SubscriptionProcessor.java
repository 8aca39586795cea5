/*
 * Runs as the continuation of a task that gives the loaded card data. A failed or empty load is
 * logged and answered with false. Otherwise each card goes into allItems and into one of the
 * subscribed and unsubscribed maps, keyed by its id.
 */
package com.solnevik.wnl.usercenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.core.util.Logger;

import bolts.Continuation;
import bolts.Task;

/**
 * Sorts the loaded cards into the screen's maps: all, subscribed, not subscribed. Answers whether
 * the cards could be loaded.
 */
class SubscriptionProcessor implements Continuation<JSONObject, Boolean> {
    final SubscriptionActivity activity;

    SubscriptionProcessor(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean then(Task<JSONObject> task) {
        if (task.isFaulted() || task.getResult() == null) {
            Logger.e("Subscription", "cards not loaded", task.getError());
            return false;
        }
        JSONArray cards = task.getResult().getJSONArray("cards");
        JSONArray unsub = task.getResult().getJSONArray("unsub");
        // A reply without cards adds nothing yet still answers true. Example: cards a and b with
        // unsub [b] puts a and b in allItems, a in subscribedItems and b in unsubscribedItems. A
        // repeated id overwrites the earlier card in the map it reaches.
        for (int i = 0; cards != null && i < cards.size(); i++) {
            JSONObject card = cards.getJSONObject(i);
            String id = card.getString("id");
            activity.allItems.put(id, card);
            // Without an unsub array every card counts as subscribed; contains matches the array's
            // elements by equals against the id string.
            if (unsub != null && unsub.contains(id)) {
                activity.unsubscribedItems.put(id, card);
            } else {
                activity.subscribedItems.put(id, card);
            }
        }
        return true;
    }
}
