/*
 * Tests ENDetailActivity against the StubServerRule server. Setup resets the EveryNoteDb singleton
 * and serves sentences.json. Its entry under today's date carries the text, a zan count of 12 and
 * a picture address on the same server. One test likes the note, syncs the likes and waits until
 * the server's zan.json records today's like. The other test grants storage, drives the save menu
 * and Dexter's permission screen, and checks that a PNG lands in DCIM/Camera. Both tests wait
 * through runUntil, which alternates main-looper idling with short sleeps for the app's worker
 * threads.
 */
package com.solnevik.wnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.everynote.EveryNoteDb;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The daily note's screen against the stand-in server: its like and its saved picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ENDetailActivityTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * Today's date as used in three places: the key in sentences.json, the key checked in zan.json
     * and part of the saved PNG's name.
     */
    private final String today = DateUtils2.formate(Calendar.getInstance(), "yyyy-MM-dd");

    @Before
    public void start() throws Exception {
        // AppContext must be set up before the activity or the database is created.
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        ReflectionHelpers.setStaticField(EveryNoteDb.class, "instance", null); // one per app
        // Glide fetches the picture itself (not through the app's HTTP client): the server's own address
        stub.data("sentences.json", "{\"" + today + "\": {\"s\": \"Keep going.\", \"zan\": 12,"
                + " \"largeImg\": \"http://" + System.getProperty("wnl.server") + "/ad/img/note.png\"}}");
    }

    @After
    public void forgetDexter() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null); // made for this test's app
    }

    @Test
    public void aLikeReachesTheServerWhenTheLikesAreSynced() throws Exception {
        final ENDetailActivity page = Robolectric.buildActivity(ENDetailActivity.class).setup().get();
        // A null action bar means the screen uses only its own title bar.
        assertNull("its own title bar only", page.getActionBar());
        final TextView likes = page.findViewById(R.id.like_text);
        // The count arrives over HTTP, so the test waits until the served zan value 12 is shown.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "12".equals(likes.getText().toString());
            }
        });
        page.findViewById(R.id.nav_like).performClick();
        // The click raises the shown count at once, before anything is sent.
        assertEquals("13", likes.getText().toString());

        EveryNoteDb.get().syncLikeToServer(); // as the main screen does on exit
        final File state = new File(stub.server.state, "zan.json");
        // Polls the server's state directory until zan.json exists and maps today's key to 1, the
        // one like just made.
        runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return state.exists() && new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8)
                        .contains("\"" + today + "\":1");
            }
        });
    }

    @Test
    public void theNoteIsSavedToTheAlbumAsAPngFromTheSaveMenu() throws Exception {
        // A mounted external storage and a granted write permission let the save go to the public
        // DCIM directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared before initialize so Dexter binds to this test's application rather than one
        // kept from an earlier test.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        Dexter.initialize(app); // as WNL does
        final ENDetailActivity page = Robolectric.buildActivity(ENDetailActivity.class).setup().visible().get();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Keep going.".equals(((TextView) page.findViewById(R.id.en_detail_text)).getText().toString());
            }
        });
        page.findViewById(R.id.nav_download).performClick(); // 保存
        // Runs the posted work so the dialog opened by the save menu exists before its OK button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ok).performClick();
        // Dexter starts its own activity to check permissions; building that activity from the
        // recorded intent lets the check finish and the save continue.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/mryy-" + today + "_date_text.png");
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "保存到相册成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // inJustDecodeBounds reads only the size and MIME type without allocating pixels. A
        // missing or unreadable file leaves the sizes not above zero, and the assertion fails.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), size);
        assertTrue(size.outWidth > 0 && size.outHeight > 0);
        assertEquals("image/png", size.outMimeType);
    }

    /** Runs the main looper until the condition holds (at most about 5 s); WeatherNativeActivityTest uses it too. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // 250 rounds with a 20 ms sleep each give roughly 5 s of real time; the condition is
        // checked after each idle.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The test fails with this error if the condition never held.
        throw new AssertionError("not reached in time");
    }
}
