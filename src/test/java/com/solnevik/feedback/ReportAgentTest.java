/*
 * Checks how analytics events travel from the app to the server. Analytics.onEvent starts
 * WFBReportService, and runReportService runs the started intents in order on the test thread,
 * which queues events in EventQueueDb. ReportAgent.syncToServer sends the queue to the server and
 * empties it. If the server has forgotten the session, the events stay queued, and a later sync
 * registers again and uploads them.
 */
package com.solnevik.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportAgentTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the agent is made once per process; each test is a new start of the app
        Field instance = ReportAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
    }

    /** Runs what was sent to WFBReportService, in order, as its worker thread does. */
    private void runReportService() {
        WFBReportService service = Robolectric.buildService(WFBReportService.class).create().get();
        // The loop takes started intents until none are left, so intents started while earlier
        // ones run are handled too, in the order they were sent.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.onHandleIntent(i);
        }
    }

    private int queued() {
        // Each count opens a fresh database and closes it in finally, so it reads what the service
        // has written.
        EventQueueDb db = new EventQueueDb(app);
        try (Cursor c = db.listReportEvent("count", "app")) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void countedEventsAreQueuedAndUploadedWithTheirLabelOnSync() throws Exception {
        Analytics.onEvent("hl.tool.ck", "星座");
        Analytics.onEvent("hl.tool.ck", "星座");
        runReportService();
        // Two calls with the same event and label make a single queued row; the upload below
        // reports its count as 2.
        assertEquals(1, queued());

        ReportAgent.get().syncToServer();
        runReportService();
        assertEquals(2, stub.server.reports.count("count", "app", "hl.tool.ck"));
        assertEquals("星座", stub.server.reports.label("count", "app", "hl.tool.ck"));
        assertEquals(0, queued());
    }

    @Test
    public void eventsASessionTheServerForgotCouldNotTakeAreUploadedAfterRegisteringAgain() throws Exception {
        // The first sync registers a session; the restart then gives a server that knows nothing
        // of it.
        ReportAgent.get().syncToServer();
        runReportService();
        stub.restart();

        Analytics.onEvent("month.ck", null);
        ReportAgent.get().syncToServer();
        runReportService();
        // The server rejects the event, so it stays queued.
        assertEquals(1, queued());

        // This sync registers again, and the queued event is then uploaded.
        ReportAgent.get().syncToServer();
        runReportService();
        assertEquals(1, stub.server.reports.count("count", "app", "month.ck"));
        assertEquals(0, queued());
    }
}
