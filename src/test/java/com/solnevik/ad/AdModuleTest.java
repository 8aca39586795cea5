/*
 * Runs the ad module under Robolectric with an online config served by a stub server rule. It
 * checks that the splash ends on skip or on timeout, that native ads for weather slots come back
 * as views, and that a closed banner stays closed. Each test resets the AdManager singleton and
 * builds a fresh activity whose content is one FrameLayout that the ad views go into. serve swaps
 * the config and waits for the fetch; idle and runUntil drive the main looper so that posted and
 * delayed work runs under the test's control.
 */
package com.solnevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.ad.base.AdSourceConfig;
import com.solnevik.ad.base.SplashCallback;
import com.solnevik.ad.card.AdCardView;
import com.solnevik.ad.card.MinCardAdView;
import com.solnevik.ad.config.AdRequest;
import com.solnevik.admodule.R;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.preferences.OnlineConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/** The ad module on the stand-in platform, with the online config from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdModuleTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;
    private Activity activity;
    private FrameLayout screen;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        // Reflection clears the private singleton so that initAdManager builds a new one bound to
        // this test's application.
        Field instance = AdManager.class.getDeclaredField("instance"); // one per app; each test has its own app
        instance.setAccessible(true);
        instance.set(null, null);
        AdManager.initAdManager(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    @After
    public void end() {
        // Paired with the reset in start, so no manager outlives its test.
        AdManager.destory();
    }

    @Test
    public void splashAdShowsAndEndsOnSkipOrWhenItsTimeIsUp() throws Exception {
        // The first round offers a single splash position, so the controller has only this one to
        // choose from.
        serve("{\"ad_splash\": {\"poslist\": [{\"name\": \"plain_splash\", \"key\": \"plain:splash\","
                + " \"p\": 100, \"style\": 1, \"delay\": 5}]}}");
        final Splash skipped = new Splash();
        new SplashAdController(activity, "ad_splash", skipped).loadSplash(false);
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                View skip = screen.findViewById(R.id.splash_skip);
                return skip != null && skip.getVisibility() == View.VISIBLE;
            }
        });
        // shown at all only since the splash is rendered on the UI thread, where the picture loader must run
        assertTrue("the picture", ((ImageView) screen.findViewById(R.id.splash_image)).getDrawable() != null);
        // Skipping must end the splash exactly once, through handleExit.
        screen.findViewById(R.id.splash_skip).performClick();
        assertEquals(1, skipped.exits);

        // The second round replaces the config with a native-style position, again with a 5 s
        // delay, to test ending by timeout instead of by skip.
        serve("{\"ad_splash\": {\"poslist\": [{\"name\": \"plain_splash\", \"key\": \"plain:native\","
                + " \"p\": 100, \"style\": 2, \"tp\": 2, \"delay\": 5}]}}");
        final Splash waited = new Splash();
        new SplashAdController(activity, "ad_splash", waited).loadSplash(false);
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.getChildCount() == 1 && screen.getChildAt(0).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(((TextView) screen.findViewById(R.id.ad_title)).getText().toString().contains("native"));
        // 4 s of looper time falls short of the 5 s delay, so there is no exit yet; a further 1.5
        // s (5.5 s in all) passes it, and the single exit follows.
        idle(4000);
        assertEquals("shown for the configured 5 s", 0, waited.exits);
        idle(1500);
        assertEquals(1, waited.exits);
    }

    @Test
    public void nativeAdRequestsOfTheWeatherSlotsComeBackAsViews() throws Exception {
        // Reads the full config file from the stubs directory, relative to the test's working
        // directory.
        serve(new String(Files.readAllBytes(Paths.get("stubs/server/data/online_config.json")), StandardCharsets.UTF_8));
        final Slots slots = new Slots();
        new AdSlotConfig(activity, slots, new AdViewManager(activity)).loadOnlineConfigAd("ad_nad_weather");
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both expected views; Slots keys them by the request's start index.
                return slots.views.size() == 2;
            }
        });
        // get takes the start index as its key, so 1 and 3 pick the views for those slot
        // positions, not list positions.
        ViewGroup first = (ViewGroup) slots.views.get(1);
        ViewGroup third = (ViewGroup) slots.views.get(3);
        assertTrue("type 100: large card", first.getChildAt(0) instanceof AdCardView);
        assertTrue("type 0: small card", third.getChildAt(0) instanceof MinCardAdView);
        assertTrue(((TextView) third.findViewById(R.id.ad_title)).getText().toString().contains("weather-3"));
    }

    @Test
    public void closedBannerStaysClosed() throws Exception {
        serve(new String(Files.readAllBytes(Paths.get("stubs/server/data/online_config.json")), StandardCharsets.UTF_8));
        AdBanner banner = new AdBanner(activity, "ad_banner", screen);
        banner.loadBanner(Calendar.getInstance());
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.getChildCount() == 1;
            }
        });
        // Closing removes the banner at once, with no looper run in between.
        screen.findViewById(R.id.ad_close).performClick();
        assertEquals(0, screen.getChildCount());

        // Both the same banner and a new AdBanner for the same slot load for the next day. After 1
        // s nothing is added and the screen is GONE, so the close outlasts the day and the
        // instance.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        banner.loadBanner(tomorrow);
        new AdBanner(activity, "ad_banner", screen).loadBanner(tomorrow);
        idle(1000);
        assertEquals(0, screen.getChildCount());
        assertEquals(View.GONE, screen.getVisibility());
    }


    /**
     * Sets the stub's config and blocks until OnlineConfigManager has fetched it, so the next ad
     * load reads the new config.
     */
    private void serve(String onlineConfig) throws Exception {
        stub.data("online_config.json", onlineConfig);
        OnlineConfigManager.getInstance().updateOnlineConfig(app).waitForCompletion();
    }

    /**
     * Advances the paused main looper's clock, running the tasks and delayed messages due within
     * ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper in 5 ms steps, giving the image loader's threads time between them. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of 5 ms looper time plus 10 ms real sleep, about 4.5 s of wall time
        // before failing.
        for (int i = 0; i < 300; i++) {
            idle(5);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("not reached in time");
    }

    /**
     * Counts exits and clears the screen, so the second splash round starts empty and its
     * child-count check holds.
     */
    private class Splash implements SplashCallback {
        int exits;

        @Override
        public void handleExit() {
            exits++;
            screen.removeAllViews();
        }

        @Override
        public void attachSplashAdView(View adView) {
            screen.addView(adView);
        }

        @Override
        public ViewGroup getAdGroup() {
            return screen;
        }
    }

    /**
     * Collects the views by request start index, in order; the other callbacks do nothing.
     */
    private static class Slots implements AdSourceConfig {
        final TreeMap<Integer, View> views = new TreeMap<>();

        @Override
        public void onAdViewSuccess(AdRequest request, View adView) {
            views.put(request.startIndex, adView);
        }

        @Override
        public boolean onAdDataSuccess(AdRequest request, List<AdData> adDataList) {
            return false;
        }

        @Override
        public void onAdFailed() {
        }

        @Override
        public void handleCloseAd(AdRequest request) {
        }
    }
}
