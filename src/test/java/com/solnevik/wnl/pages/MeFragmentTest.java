/*
 * Exercises the Me tab under Robolectric. The nested Host activity builds its own content frame
 * and commits a MeFragment during onCreate, so the fragment is in place when setup() returns. One
 * test serves tools.json from the stub server and waits for the list adapter to fill; the other
 * sets a current user and posts a login event. tearDown destroys the activity and clears the user,
 * so the next test starts logged out.
 */
package com.solnevik.wnl.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.wnl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Me tab in a plain FragmentActivity (WNLActivity hosts it in the app). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeFragmentTest {

    public static class Host extends FragmentActivity {
        /**
         * Created with the activity and kept in a field, so tests reach mListView directly without
         * going through the fragment manager.
         */
        final MeFragment fragment = new MeFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // R.id.content is the app's id, not android.R.id.content, so a frame carrying it has
            // to exist before the commit below targets it.
            content.setId(R.id.content);
            setContentView(content);
            // commitNow attaches the fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNow();
        }
    }

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * Each test must assign this, since tearDown calls it without a null check.
     */
    private ActivityController<Host> controller;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
    }

    @After
    public void tearDown() {
        // The tab leaves the EventBus on detach: left open, it would take later tests' events.
        controller.pause().stop().destroy();
        // Without this, the user set in the log-in test would stay current for the next test.
        UserSession.setCurrentUser(null);
    }

    @Test
    public void theTabListsTheServersToolGroupsAndATappedToolOpensItsPage() throws Exception {
        stub.data("tools.json", "{\"groups\": [{\"title\": \"常用\", \"tools\": [{\"name\": \"节气\","
                + " \"landUrl\": \"http://www.calendar.example/tools/solarterm\"}]},"
                + " {\"title\": \"生活\", \"tools\": [{\"name\": \"天气\", \"landUrl\": \"http://www.calendar.example/w\"}]}]}");
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        ListAdapter list = host.fragment.mListView.getAdapter();
        // Polls for up to 5 seconds of wall time, 10 ms per round, because the tools arrive from a
        // background load. It stops once 4 rows exist; if time runs out, the assert below reports
        // the shortfall.
        for (long end = System.currentTimeMillis() + 5000; list.getCount() < 4 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The header, the banner and the two groups.
        assertEquals(4, list.getCount());
        // Position 3 is the second group, 生活; getView builds a fresh row view for it.
        View group = list.getView(3, null, host.fragment.mListView);
        assertEquals("生活", ((TextView) group.findViewById(R.id.group_title)).getText().toString());

        ((ViewGroup) group.findViewById(R.id.group_tools)).getChildAt(0).performClick();
        // The tool's click starts WebActivity with the tool's landUrl and name in the "url" and
        // "title" extras.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("com.solnevik.wnl.WebActivity", page.getComponent().getClassName());
        assertEquals("http://www.calendar.example/w", page.getStringExtra("url"));
        assertEquals("天气", page.getStringExtra("title"));
    }

    @Test
    public void afterLogInTheHeaderShowsTheUser() {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        TextView name = (TextView) host.findViewById(R.id.header_name);
        // While logged out, the header reads 登录.
        assertEquals("登录", name.getText().toString());

        // As the log-in page's auth command does.
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u7\", \"accessToken\": \"t7\", \"nickname\": \"小明\"}"));
        // The event goes out on the default bus; idling the main looper lets the tab handle it
        // before the header is read.
        DayChangedEvent.createLoginEvent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", name.getText().toString());
    }
}
