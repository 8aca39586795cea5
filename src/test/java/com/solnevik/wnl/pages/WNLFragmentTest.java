package com.solnevik.wnl.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ad.AdManager;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNLFragmentTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void theHomeTabShowsTheMonthTheLunarAndNoteCardsAndTheServersFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        AdManager.initAdManager(app);
        stub.data("news.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/news.json")), StandardCharsets.UTF_8));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WNLFragment tab = new WNLFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle();

        List<String> holders = new ArrayList<>();
        StringBuilder texts = new StringBuilder();
        RecyclerView list = tab.cardListView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holders.add(holder.getClass().getSimpleName());
                collectTexts(holder.itemView, texts);
            }
        }
        assertTrue(holders.toString(), holders.subList(0, 3).contains("MonthViewHolder"));
        assertTrue(holders.toString(), holders.contains("LunarViewHolder"));
        assertTrue(holders.toString(), holders.contains("EveryNoteViewHolder"));
        assertTrue(holders.toString(), holders.contains("Inf1ViewHolder") && holders.contains("Inf3ViewHolder"));
        assertTrue(texts.toString(), texts.indexOf("Spring sowing") >= 0);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }
}
