/*
 * Checks OnlineConfigManager's fetch-then-read cycle. updateOnlineConfig fetches
 * online_config.json and waitForCompletion blocks on its task; the getters then read the stored
 * values. A later fetch replaces the whole set, so keys the server no longer sends disappear. A
 * fetch that fails leaves the stored set as it was.
 */
package com.solnevik.common.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineConfigManagerTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;
    private final OnlineConfigManager config = OnlineConfigManager.getInstance();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
    }

    @Test
    public void configFetchedAtStartIsReadAfterwardsUntilTheNextFetchReplacesIt() throws Exception {
        stub.data("online_config.json", "{\"TabICON\": {\"domain\": \"http://cdn.apphost.example/\"},"
                + " \"ad_splash\": \"{\\\"poslist\\\": []}\"}");
        config.updateOnlineConfig(app).waitForCompletion();
        assertEquals("http://cdn.apphost.example/", config.getConfigParamsAsJSONObject(app, "TabICON").getString("domain"));
        assertEquals(0, config.getConfigParamsAsJSONObject(app, "ad_splash").getJSONArray("poslist").size());

        stub.data("online_config.json", "{\"ad_splash\": \"{}\"}");
        config.updateOnlineConfig(app).waitForCompletion();
        // The second file has no TabICON, so after the fetch the key reads as null.
        assertNull("a key the server dropped", config.getConfigParamsAsJSONObject(app, "TabICON"));

        // With the server stopped, the next fetch fails.
        stub.server.stop();
        config.updateOnlineConfig(app).waitForCompletion();
        // getConfigParams returns the stored raw string, still the "{}" from the last successful
        // fetch.
        assertEquals("kept when the server can't be reached", "{}", config.getConfigParams(app, "ad_splash"));
    }
}
