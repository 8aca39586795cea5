/*
 * Checks that unsubscribing a card on SubscriptionActivity updates the per-user card flags, posts
 * one CardSubChangeEvent and records the change on the stub server. The stub serves two subscribed
 * cards. The test waits for both to load, clicks the first in the grid and tears the screen down.
 * It then checks preferences, the event count and the server file, which is written
 * asynchronously.
 */
package com.solnevik.wnl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.CardSubChangeEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * Incremented by the handler below for each CardSubChangeEvent received while registered.
     */
    int changes;

    @Subscribe
    public void onCardSubChange(CardSubChangeEvent event) {
        changes++;
    }

    @After
    public void tearDown() {
        EventBusUtils.unregisterEvent(this);
        UserSession.setCurrentUser(null);
    }

    @Test
    public void unsubscribingTheWeatherCardWritesItsFlagPostsTheEventAndTellsTheServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        // Card 99 comes first, so it is the row at adapter position 0 that is clicked below.
        stub.data("sub_cards.json", "[{\"id\": \"99\", \"name\": \"天气\"}, {\"id\": \"21\", \"name\": \"星座运势\"}]");
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u7\", \"accessToken\": \"t7\"}"));
        EventBusUtils.registerEvent(this);
        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        SubscriptionActivity activity = controller.get();
        // Polls the main looper every 10 ms until both cards are in the adapter or five seconds
        // pass, since the list loads asynchronously.
        for (long end = System.currentTimeMillis() + 5000;
             activity.subscribedAdapter.getItemCount() < 2 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.subscribedAdapter.getItemCount());

        RecyclerView grid = activity.isSubList;
        // A measure spec of 0 (UNSPECIFIED) followed by a 1080 by 400 layout makes the grid bind
        // its rows; without a layout findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[99]", activity.unsubscribedItems.keySet().toString());
        // Every check after this runs once pause, stop and destroy have completed, so they cover
        // what the screen does on leaving.
        controller.pause().stop().destroy();

        // The keys end with the user id: card 99's flag is now false, card 21's is true, and the
        // update flag is set for u7.
        assertFalse(AppContext.getCardConfig().getBoolean("WER0001u7", true));
        assertTrue(AppContext.getCardConfig().getBoolean("CONS00001u7", false));
        assertTrue(AppContext.getCardConfig().getBoolean("isUpdateu7", false));
        assertEquals(1, changes);
        File kept = new File(stub.server.state, "subscriptions.json");
        // The server file can appear after the screen has closed, so the test waits up to five
        // seconds for it.
        for (long end = System.currentTimeMillis() + 5000; !kept.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals("{\"user:u7\":[\"99\"]}", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }
}
