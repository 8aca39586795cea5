/*
 * Tests how WebActivity handles protocol URLs. send hands a URL to the web view client as if the
 * page had navigated to it. reply drains the main looper and returns the last URL the web view
 * loaded, which is the javascript: callback the app answered with. Tests open WebActivity through
 * BaikeRequest intents, then inspect dialogs through ShadowDialog and started intents through the
 * activity's shadow. view, send and reply are package-visible and reused by the login and weather
 * detail tests. start initialises AppContext before each test, and logOut clears any user a test
 * set.
 */
package com.solnevik.wnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EncodeUtils;
import com.solnevik.wnl.picture.widget.PhotoPickerDialog;
import com.solnevik.wnl.webview.YLWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/** Pages in WebActivity: the commands a page sends as protocol URLs and what the app replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    /**
     * Any http page can carry commands; WebWeatherDetailActivityTest reuses this one.
     */
    static final String PAGE = "http://www.calendar.example/page.html";

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
    }

    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void aLinkOpensTheWebScreenTheTitleFollowsThePageAndBackWalksItsHistoryThenCloses() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // open on the request starts the activity from the plain activity; the test takes the
        // intent as the next started activity and builds WebActivity from it.
        BaikeRequest.createBaike(from).putArgs("KEYWORD", "春节").putArgs("YEAR", "2024").open();
        WebActivity web = open(shadowOf(from).getNextStartedActivity());
        String baike = "http://www.calendar.example/baike/index.html?keyword=春节&year=2024";
        // KEYWORD and YEAR become query parameters of the loaded baike URL, which is compared
        // without percent-encoding.
        assertEquals(baike, shadowOf(view(web)).getLastLoadedUrl());
        view(web).getWebChromeClient().onReceivedTitle(view(web), "春节");
        assertEquals("春节", ((TextView) web.findViewById(R.id.title)).getText().toString());

        String next = "http://www.example.org/next";
        // An ordinary http link is not a command, so the client loads it in the same view.
        shadowOf(view(web)).getWebViewClient().shouldOverrideUrlLoading(view(web), next);
        assertEquals(next, shadowOf(view(web)).getLastLoadedUrl());
        shadowOf(view(web)).pushEntryToHistory(baike); // the engine's history of the two pages
        shadowOf(view(web)).pushEntryToHistory(next);
        // With two history entries, the first back press goes back one page instead of closing;
        // the second press, at the first page, finishes the screen.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(baike, view(web).getOriginalUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void windowSizeAndSdkSupportAreRepliedToThePage() {
        WebActivity web = open(BaikeRequest.createDefault(RuntimeEnvironment.getApplication(), PAGE).getIntent());
        send(web, "protocol://reqAppWinSize");
        // WebView leaves its frame to the engine, which Robolectric lacks: the page is 0 by 0 here.
        assertEquals("javascript:onAppWindowSize(0.0,0.0)", reply(web));

        send(web, "protocol://getlocalsdksupport#sdks");
        String sdks = reply(web);
        assertTrue(sdks, sdks.startsWith("javascript:sdks('"));
        // 17 is the length of javascript:sdks(' and the last two characters are '); what is left
        // is a JSON object of five SDK flags, all 0 here.
        JSONObject none = JSONObject.parseObject(sdks.substring(17, sdks.length() - 2));
        assertEquals(5, none.size());
        assertEquals(Collections.singleton(0), new HashSet<>(none.values()));
    }

    @Test
    public void eachPickedDateIsRepliedWithItsCallsTag() {
        WebActivity web = open(BaikeRequest.createDefault(RuntimeEnvironment.getApplication(), PAGE).getIntent());
        // The picker is seeded with the date after ? in yyyyMMdd form, and the tag after # is
        // echoed back. Two calls in a row check that the second reply carries its own tag.
        send(web, "protocol://pickdate?20240105#start");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming without turning the wheels returns the seeded date as yyyy-MM-dd.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("javascript:selectedDateFromNative('{\"value\":\"2024-01-05\",\"tag\":\"start\"}')", reply(web));
        send(web, "protocol://pickdate?20250301#end");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("javascript:selectedDateFromNative('{\"value\":\"2025-03-01\",\"tag\":\"end\"}')", reply(web));
    }

    @Test
    public void aTagWithAnApostropheComesBackWhole() {
        WebActivity web = open(BaikeRequest.createDefault(RuntimeEnvironment.getApplication(), PAGE).getIntent());
        send(web, "protocol://pickdate?20240105#mom's");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The apostrophe comes back as \' because the JSON sits inside a single-quoted script
        // string; unescaped, the string would end after mom.
        assertEquals("javascript:selectedDateFromNative('{\"value\":\"2024-01-05\",\"tag\":\"mom\\'s\"}')", reply(web));
    }

    @Test
    public void shareReachesTheShareSdkAndRepliesToTheNamedOrTheDefaultCallback() throws Exception {
        WebActivity web = open(BaikeRequest.createDefault(RuntimeEnvironment.getApplication(), PAGE).getIntent());
        // When the payload names a callback, the reply calls it with 1 and the platform name.
        send(web, "protocol://share#" + URLEncoder.encode("{\"callback\":\"shared\",\"shareData\":"
                + "{\"title\":\"黄历\",\"text\":\"宜出行\",\"url\":\"http://www.calendar.example/a\"}}", "utf-8"));
        Intent sent = tapQQ(web);
        assertEquals("黄历", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is the payload's title, and the text is its text and url joined by a space.
        assertEquals("宜出行 http://www.calendar.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("javascript:shared(1,'QQ')", reply(web));

        // This payload has no title or callback. The subject falls back to 万年历分享, perfix goes
        // between text and url, and the reply goes to shareCallback with the status only.
        send(web, "protocol://share#" + URLEncoder.encode(
                "{\"text\":\"春节\",\"perfix\":\"来自万年历\",\"url\":\"http://www.calendar.example/b\"}", "utf-8"));
        sent = tapQQ(web);
        assertEquals("万年历分享", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("春节 来自万年历 http://www.calendar.example/b", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("javascript:shareCallback(1)", reply(web));
    }

    @Test
    public void userInfoSavedByThePageComesBackWithTheAppsUserAndDevice() {
        UserSession.setCurrentUser(JSONObject.parseObject("{\"userId\":\"u7\"}"));
        WebActivity web = open(BaikeRequest.createDefault(RuntimeEnvironment.getApplication(), PAGE).getIntent());
        // The page saves its data base64-encoded. getuserinfo returns that data plus a
        // native_score object holding the app's user id and device id.
        send(web, "protocol://saveuserinfo#" + EncodeUtils.base64Encode("{\"score\":12}"));
        send(web, "protocol://getuserinfo#userInfo");

        String reply = reply(web);
        assertTrue(reply, reply.startsWith("javascript:userInfo('"));
        // 21 is the length of javascript:userInfo('; the body between the quotes is base64 JSON.
        JSONObject info = JSONObject.parseObject(EncodeUtils.base64Decode(reply.substring(21, reply.length() - 2)));
        assertEquals(12, info.getIntValue("score"));
        assertEquals("u7", info.getJSONObject("native_score").getString("userId"));
        assertEquals(AppContext.getDeviceId(), info.getJSONObject("native_score").getString("deviceId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileCodeRepliesThePickedPhotoAsAJpegNoTallerThanTheScreen() throws Exception {
        WebActivity web = open(BaikeRequest.createDefault(RuntimeEnvironment.getApplication(), PAGE).getIntent());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tall.jpg");
        // A 100 by 2000 JPEG is written to the app's files; it is taller than the Robolectric
        // screen, so the reply must be scaled down.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        send(web, "protocol://getfilecode#fileBack");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PhotoPickerDialog);
        picker.findViewById(R.id.pick_photo).performClick();
        // Tapping pick photo starts the gallery for a result. The test feeds that intent back with
        // result code 20202 and the chosen path in image_list.
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(1002, gallery.intent.getIntExtra("select_type", 0));

        shadowOf(web).receiveResult(gallery.intent, 20202, new Intent()
                .putStringArrayListExtra("image_list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        String reply = "";
        // The reply arrives asynchronously, so it is polled up to 200 times, 10 ms apart, until
        // the fileBack callback shows up.
        for (int i = 0; i < 200 && !reply.startsWith("javascript:fileBack("); i++) {
            Thread.sleep(10);
            reply = reply(web);
        }
        byte[] jpeg = Base64.decode(reply.substring(21, reply.length() - 2), Base64.NO_WRAP);
        // The first two bytes must be the JPEG start marker 0xFFD8, and the decoded height must
        // equal the root view's height.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        assertEquals(web.rootView.getHeight(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
    }

    private static WebActivity open(Intent intent) {
        // setup runs create, start and resume; idling the main looper then runs work posted during
        // them, such as the first load.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    static YLWebView view(WebActivity web) {
        // Commands and replies go through the fragment controller's top web view, where the page
        // lives.
        return web.webFragment.getWebController().getTopDisplayWebView();
    }

    /** The page loads a URL of the app's protocol. */
    static void send(WebActivity web, String url) {
        // true means the client took the URL as a command instead of loading it; the idle then
        // runs any reply posted to the main looper.
        assertTrue(shadowOf(view(web)).getWebViewClient().shouldOverrideUrlLoading(view(web), url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the app ran in the page. */
    static String reply(WebActivity web) {
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records javascript: URLs as loads, so the last one is the app's latest
        // script; after a plain load it is that page's URL instead.
        return shadowOf(view(web)).getLastLoadedUrl();
    }

    /** Taps QQ on the share board; returns what went to the system's share sheet. */
    private static Intent tapQQ(WebActivity web) {
        ViewGroup board = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) board.getChildAt(0)).getChildAt(2).performClick();
        return shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
