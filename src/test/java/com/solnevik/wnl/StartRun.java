package com.solnevik.wnl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.core.util.ScreenShots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start command (not a test: {@code mvn -B -o test -Dtest=StartRun}). Starts the app
 * from its launcher intent with its own application class, on the stand-in server (the one that
 * {@code -Dwnl.server} names, else one started here on stubs/server/data), lets the main looper
 * run, prints the texts each screen shows and writes its picture to target/start/. The app is
 * started twice: the first start (logo, guide, home) and, with the first boot done, a later one
 * (splash ad, home).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        StubServer server = null;
        if (System.getProperty(HttpClientProvider.SERVER_SETTING) == null) {
            server = StubServer.start(0, new File("stubs/server/data"), new File("target/stub-server"));
            System.setProperty(HttpClientProvider.SERVER_SETTING,
                    InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
        }
        System.out.println("server: " + System.getProperty(HttpClientProvider.SERVER_SETTING));
        OUT.mkdirs();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

            // First start: the logo, after 1.5 s the guide (swiped through), after 3 s home.
            ActivityController<WNLActivity> first = Robolectric.buildActivity(WNLActivity.class, launcher).setup();
            run(500);
            show(first.get(), "1-logo");
            run(1000);
            Intent guideIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (guideIntent != null) {
                ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
                run(500);
                show(guide.get(), "2-guide");
                for (int step = 0; step < 3; step++) {
                    guide.get().swipeForward();
                    run(500);
                }
                System.out.println("guide finished: " + guide.get().isFinishing());
                guide.close();
            }
            run(2500);
            show(first.get(), "3-home");
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("   then opens: " + next.getComponent().getShortClassName());
            }
            // back twice leaves the app
            first.get().onBackPressed();
            first.get().onBackPressed();
            System.out.println("after back twice, finishing: " + first.get().isFinishing());
            first.close();

            // Later start: the splash ad (or the fallback), then home.
            ActivityController<WNLActivity> later = Robolectric.buildActivity(WNLActivity.class, launcher).setup();
            run(1500);
            show(later.get(), "4-splash-ad");
            runUntilSplashGone(later.get(), 8000);
            run(1000);
            show(later.get(), "5-home");
            later.close();
        } finally {
            if (server != null) {
                server.stop();
                System.clearProperty(HttpClientProvider.SERVER_SETTING);
            }
        }
    }

    /** Runs the main looper about as fast as the clock, so the app's threads keep pace. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void runUntilSplashGone(WNLActivity activity, long ms) throws InterruptedException {
        for (long t = 0; t < ms && activity.isLaunching; t += 100) {
            run(100);
        }
    }

    /** Prints the texts the screen shows and writes its picture. */
    static void show(Activity activity, String name) throws IOException {
        List<String> texts = new ArrayList<>();
        View shown = activity.getWindow().getDecorView();
        if (activity instanceof WNLActivity && ((WNLActivity) activity).splashContainer.getVisibility() == View.VISIBLE) {
            shown = ((WNLActivity) activity).splashContainer; // it covers the screen
        }
        collectTexts(shown, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", "
                + String.format("%tF", AppContext.today) + ")");
        System.out.println("   texts: " + texts);
        Bitmap shot = ScreenShots.shotScreen(activity);
        if (shot != null) {
            File file = new File(OUT, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
    }

    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
