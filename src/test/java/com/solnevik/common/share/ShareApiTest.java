/*
 * Checks ShareApi from building the content through to the tap on the board. Content set with
 * setShareContent acts as the default for every platform, and content added for QQ overrides it.
 * perform shows a dialog whose grid has one cell per platform. Tapping a cell closes the dialog,
 * starts an activity carrying the send intent as Intent.EXTRA_INTENT, and reports a code and the
 * platform name to the listener.
 */
package com.solnevik.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareApiTest {

    @Test
    public void tappedPlatformSendsItsOwnContentWithDefaultsAndReportsTheResult() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // FileProvider keeps the roots of the first test that shared; each test has its own folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        // DEFAULT_SHARE_URL is appended to the shared text after a space, as the text check below
        // shows.
        ShareApi.DEFAULT_SHARE_URL = "http://www.calendar-app.example";
        // A 4×4 bitmap is enough to give ShareImage something to attach; the EXTRA_STREAM check
        // below proves it was attached.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A one-element array lets the anonymous listener write the result where the test can read
        // it.
        final String[] result = new String[1];

        ShareApi.with(activity)
                .setShareContent(new ShareApi.ShareContent().setShareText("默认"))
                .addShareContent(ShareApi.QQ, new ShareApi.ShareContent().setShareTitle("黄历")
                        .setShareText("宜:出行").setShareImage(new ShareApi.ShareImage(activity, picture)))
                .setListener(new ShareApi.ShareListener() {
                    @Override
                    public void onShareResult(int code, String message) {
                        result[0] = code + " " + message;
                    }
                })
                .perform();

        Dialog board = ShadowDialog.getLatestDialog();
        // The first child of the content frame is the platform grid; it has four cells, and QQ is
        // the third.
        ViewGroup grid = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, grid.getChildCount());
        assertEquals("QQ", ((TextView) grid.getChildAt(2).findViewById(R.id.share_text)).getText().toString());
        grid.getChildAt(2).performClick();

        assertFalse(board.isShowing());
        // The started activity wraps the send intent in its EXTRA_INTENT, so the subject, text and
        // stream are read from that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("黄历", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The QQ text replaces the default "默认"; only the URL is added to it.
        assertEquals("宜:出行 http://www.calendar-app.example", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Code 1 with the message "QQ" is what the listener receives after the tap.
        assertEquals("1 QQ", result[0]);
    }
}
