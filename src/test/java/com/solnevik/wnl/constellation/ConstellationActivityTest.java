/*
 * Tests the horoscope screen against a stub HTTP server that serves one cons.json with texts for
 * two signs. Each test opens ConstellationActivity with a sign in an intent extra. Because the
 * load finishes asynchronously, each test then polls the main looper through await until the
 * expected text shows. The first test switches periods and signs and checks the saved sign and the
 * event posted on destroy. The second starts with the server down, recovers through the refresh
 * view and checks the shared text.
 */
package com.solnevik.wnl.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.ConsDestroyEvent;
import com.solnevik.wnl.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConstellationActivityTest {

    /**
     * Serves stubbed responses. stub.data registers the body for cons.json, and server.stop and
     * restart simulate an outage.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();

    private ConsDestroyEvent destroyed;

    @Before
    public void start() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        // Aries has all five today levels, which the share text uses; leo has only summaries.
        stub.data("cons.json", "{\"aries\": {\"today\": {\"all_level\": 4, \"love_level\": 3, \"career_level\": 5,"
                + " \"finance_level\": 2, \"health_level\": 1, \"summary\": \"白羊今日\"}, \"week\": {\"summary\": \"白羊本周\"}},"
                + " \"leo\": {\"today\": {\"summary\": \"狮子今日\"}, \"week\": {\"summary\": \"狮子本周\"}}}");
    }

    @Subscribe
    public void onEvent(ConsDestroyEvent event) {
        destroyed = event;
    }

    @Test
    public void eachSignShowsItsOwnTextPerPeriodAndThePickedSignIsKept() {
        ActivityController<ConstellationActivity> controller = open("aries");
        ConstellationActivity page = controller.get();
        assertEquals("白羊今日", await(page, "白羊今日"));
        // Period buttons are found by tag. The awaited texts show that 0 selects today and 2 the
        // week.
        page.timeGroup.findViewWithTag("2").performClick();
        assertEquals("白羊本周", await(page, "白羊本周"));
        page.timeGroup.findViewWithTag("0").performClick();
        assertEquals("白羊今日", await(page, "白羊今日"));
        // Leaves the week period selected before switching signs, so the new sign is expected to
        // open on its week text.
        page.timeGroup.findViewWithTag("2").performClick();

        page.findViewById(R.id.actionbar_cons_switch).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picking leo by tag must close the picker and save leo as the card's sign.
        picker.findViewById(android.R.id.content).findViewWithTag("leo").performClick();
        assertFalse(picker.isShowing());
        assertEquals("狮子本周", await(page, "狮子本周"));
        page.timeGroup.findViewWithTag("0").performClick();
        assertEquals("狮子今日", await(page, "狮子今日"));
        assertEquals("狮子", page.mTitle.getText().toString());
        assertEquals("leo", AppContext.getCardConfig().getStringValue("card_constellation_name", null));

        // Registered only around the destroy step, so onEvent records just the event that leaving
        // posts.
        EventBus.getDefault().register(this);
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertTrue("leaving posts ConsDestroyEvent", destroyed != null);
    }

    @Test
    public void failedLoadOffersRefreshAndTheLoadedDayIsShared() throws Exception {
        stub.server.stop();
        ConstellationActivity page = open("aries").get();
        // With the server stopped, the loop idles up to 250 rounds, about 5 s, until the refresh
        // view shows. The content scroll view must stay hidden.
        for (int i = 0; i < 250 && page.refreshView.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.GONE, page.mScrollView.getVisibility());

        // After the restart, clicking refresh loads again and must hide the refresh view.
        stub.restart();
        page.refreshView.performClick();
        assertEquals("白羊今日", await(page, "白羊今日"));
        assertEquals(View.GONE, page.refreshView.getVisibility());

        // FileProvider keeps the roots of the first test that shared; each test has its own folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        page.findViewById(R.id.action_cons_share).performClick();
        idle(); // lets the debounced buttons take clicks again
        ViewGroup board = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the board's third entry. The started activity's EXTRA_INTENT holds the send
        // intent, whose text must begin with the stub's levels 4, 3, 5, 2 and 1.
        board.getChildAt(2).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).startsWith("今日白羊座综合运势4星，爱情运势3星，事业运势5星，财富运势2星，健康运势1星。"));
    }

    private ActivityController<ConstellationActivity> open(String sign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstellationActivity.class)
                .putExtra("cons_name", sign);
        return Robolectric.buildActivity(ConstellationActivity.class, intent).setup();
    }

    /** The shown period's text once it is the expected one, or what shows after 5 s. */
    private static String await(ConstellationActivity page, String expected) {
        String shown = null;
        // Each round idles and sleeps 20 ms, so 250 rounds cap the wait at about 5 s. The text is
        // the second child of mConsYs, and shown stays null while it has fewer than two children.
        for (int i = 0; i < 250 && !expected.equals(shown); i++) {
            idle();
            shown = page.mConsYs.getChildCount() > 1 ? ((TextView) page.mConsYs.getChildAt(1)).getText().toString() : null;
        }
        return shown;
    }

    private static void idle() {
        // Runs posted main-thread work, then sleeps so background loading can post its result
        // before the next idle.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
