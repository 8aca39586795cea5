/*
 * Checks FlowDataFetcher's paging and its cache fallback against the stub server, which serves a
 * feed read from disk under the name news.json. Each test goes through the private load helper,
 * which blocks on the fetcher's bolts Task and returns its result, so every assertion runs after
 * the fetch has finished. The first test walks the pages in order until one comes back empty. The
 * second keeps one page in the cache, breaks the server's data, and then asks for a page that was
 * never kept.
 */
package com.solnevik.wnl.everynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.wnl.everynote.data.FlowDataResult;
import com.solnevik.wnl.everynote.util.FlowItemUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bolts.Task;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowDataFetcherTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private FlowDataFetcher fetcher;

    /** The shipped feed on the stand-in server. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        // The feed is registered before the fetcher is built, so the very first request already
        // finds it.
        stub.data("news.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/news.json")), StandardCharsets.UTF_8));
        fetcher = new FlowDataFetcher(app);
    }

    @Test
    public void theFeedPagesThroughTheServersStoreAndThenHasNoMore() throws Exception {

        FlowDataResult first = load(fetcher, 0);
        assertTrue(first.isFromNetwork());
        assertEquals(20, first.items.size());
        // the weather and sign cards' places, under their fixed ids
        assertEquals("WER0001", FlowItemUtils.getId(first.items.get(0)));
        assertEquals("CONS00001", FlowItemUtils.getId(first.items.get(1)));
        assertEquals("N001", FlowItemUtils.getId(first.items.get(2)));

        // Page 1 continues where page 0 stopped and holds the last five entries, so page 2 has
        // nothing left.
        FlowDataResult second = load(fetcher, 1);
        assertEquals(5, second.items.size());
        assertEquals("N018", FlowItemUtils.getId(second.items.get(0)));

        assertTrue("past the store's end", load(fetcher, 2).isEmpty());
    }

    @Test
    public void whenTheServerFailsAnUncachedPageGivesTheNextCachedOneUnderItsOwnNumber() throws Exception {
        // Fetching only page 1 here means page 0 has no cached copy when the server fails below.
        load(fetcher, 1); // only the second page is kept

        stub.data("news.json", "{}"); // the server answers 500
        FlowDataResult cached = load(fetcher, 0);
        assertEquals("N018", FlowItemUtils.getId(cached.items.get(0)));
        // The fetcher falls back to the next cached page and reports that page's own number, 1,
        // rather than the 0 that was asked for.
        assertEquals("the next page asked for follows it", 1, cached.page);
    }

    private static FlowDataResult load(FlowDataFetcher fetcher, int page) throws InterruptedException {
        Task<FlowDataResult> task = fetcher.loadFlowData(page);
        // waitForCompletion blocks the test thread, and the task's result is read only after that.
        task.waitForCompletion();
        return task.getResult();
    }
}
