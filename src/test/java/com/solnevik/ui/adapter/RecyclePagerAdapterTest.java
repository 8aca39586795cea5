/*
 * Checks RecyclePagerAdapter inside an AutoScrollViewPager. Pages are bound as the pager needs
 * them, and auto-scroll moves one page per interval and wraps from the last page to the first.
 * Holders are reused, so fewer are made than there are pages, and notifyDataSetChanged binds the
 * shown pages again. LabelAdapter records each holder it makes and each position it binds.
 */
package com.solnevik.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ui.widget.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclePagerAdapterTest {

    /**
     * Six pages, each a TextView showing label plus position.
     */
    static class LabelAdapter extends RecyclePagerAdapter<RecyclePagerAdapter.ViewHolder> {
        /**
         * Not final, so the test can change the data and check that the pages are rebound.
         */
        String label = "page ";
        int created;
        final List<Integer> bound = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            created++;
            return new ViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bound.add(position);
            ((TextView) holder.view).setText(label + position);
        }

        @Override
        public int getCount() {
            return 6;
        }
    }

    /**
     * Reads the text of each child of the pager, and each child is a holder's TextView.
     */
    private List<String> shownPages(ViewGroup pager) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void autoScrollTurnsThePagesRoundAndReusesTheirHolders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        activity.setContentView(pager);
        LabelAdapter adapter = new LabelAdapter();
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        // After the first layout the pager binds the current page and its neighbour, 0 and 1.
        assertEquals("[0, 1]", adapter.bound.toString());

        pager.startAutoScroll(3000);
        List<Integer> turns = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Each idle of 3000 ms covers one auto-scroll interval, so it advances one page.
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            turns.add(pager.getCurrentItem());
        }
        // After page 5 the sixth turn wraps back to 0.
        assertEquals("[1, 2, 3, 4, 5, 0]", turns.toString());
        pager.stopAutoScroll();
        // Each turn binds the page beyond the new current one: the turn to 1 binds 2, and so on up
        // to the turn to 4, which binds 5. The turn to 5 binds nothing new, and the wrap to 0
        // binds 0 and 1 again.
        assertEquals("[0, 1, 2, 3, 4, 5, 0, 1]", adapter.bound.toString());
        // Pages that left the screen gave back their holders, so fewer than six were ever made.
        assertTrue("holders made: " + adapter.created, adapter.created < adapter.getCount());

        // a change of data binds the shown pages again
        adapter.label = "new ";
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(shownPages(pager).toString(), shownPages(pager).contains("new 0"));
        // No shown page still carries the old "page" label.
        assertTrue(shownPages(pager).toString(), !shownPages(pager).toString().contains("page"));
    }
}
