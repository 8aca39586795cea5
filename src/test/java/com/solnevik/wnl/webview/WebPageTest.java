package com.solnevik.wnl.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.wnl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    /** Hosts the fragment as WebActivity does (WebActivity itself waits for the picture picker). */
    public static class PageHost extends FragmentActivity implements WebPageListener {
        final List<WebCommand> commands = new ArrayList<>();
        YLWebFragment fragment = new YLWebFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.content);
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
            fragment.onNewIntent(getIntent());
        }

        public void onWebTitleRecieved(String title) {
            setTitle(title);
        }

        public void onLoadProgressChanged(int newProgress) {
        }

        public void onHistoryChanged(boolean canBack, boolean canForward) {
        }

        public void closeActivity() {
            finish();
        }

        public boolean onHandleCommand(WebCommand cmd) {
            return commands.add(cmd);
        }

        public void afterHandleCmd(WebCommand cmd) {
        }

        public Activity getActivity() {
            return this;
        }
    }

    private PageHost open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PageHost.class);
        PageHost host = Robolectric.buildActivity(PageHost.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static ShadowWebView page(PageHost host) {
        return shadowOf(host.fragment.getWebController().getTopDisplayWebView());
    }

    @Before
    public void start() {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
    }

    @Test
    public void linkOpensTheWebScreenAndThePageLoadsWithItsPlaceholdersFilled() {
        Activity from = Robolectric.setupActivity(Activity.class);
        BaikeRequest.createBaike(from).putArgs("KEYWORD", "春节").putArgs("YEAR", "2024").open();
        Intent baike = shadowOf(from).getNextStartedActivity();
        assertEquals("com.solnevik.wnl.WebActivity", baike.getComponent().getClassName());
        assertEquals("http://www.calendar.example/baike/index.html?keyword=春节&year=2024", baike.getStringExtra("url"));
        assertEquals("春节", baike.getStringExtra("KEYWORD"));

        UserSession.setCurrentUser(JSONObject.parseObject("{\"userId\":\"u7\"}"));
        Intent login = BaikeRequest.fromIntent(new Intent()).setUrl("http://www.calendar.example/login?"
                + "clientid=[DEVICEID]&username=[WNLUSERID]&themeid=[THEMEID]&versioncode=[VERINT]").getRawIntent();
        PageHost host = open(login);
        assertEquals("http://www.calendar.example/login?clientid=" + AppContext.getDeviceId()
                + "&username=u7&themeid=&versioncode=2", page(host).getLastLoadedUrl());

        host.fragment.getWebController().getTopDisplayWebView().getWebChromeClient().onReceivedTitle(
                host.fragment.getWebController().getTopDisplayWebView(), "登录");
        assertEquals("登录", host.getTitle().toString());
    }

    @Test
    public void protocolUrlBecomesACommandOtherLinksLoadInThePage() {
        PageHost host = open(new Intent().putExtra("url", "http://www.calendar.example/pick"));
        YLWebView webView = host.fragment.getWebController().getTopDisplayWebView();

        assertTrue(page(host).getWebViewClient().shouldOverrideUrlLoading(webView, "protocol://pickdate?20240105#start"));
        assertTrue(page(host).getWebViewClient().shouldOverrideUrlLoading(webView, "protocol://share#%7B%22text%22%3A%22hi%22%7D"));
        page(host).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.example.org/next");

        assertEquals(2, host.commands.size());
        WebCommand pick = host.commands.get(0);
        assertEquals("pickdate", pick.getAction());
        assertEquals("20240105#start", pick.getQuery());
        assertEquals("start", pick.getRef());
        WebCommand share = host.commands.get(1);
        assertEquals("share", share.getAction());
        assertNull(share.getQuery());
        assertEquals("%7B%22text%22%3A%22hi%22%7D", share.getRef());
        assertEquals("http://www.example.org/next", page(host).getLastLoadedUrl());
    }

    @Test
    public void replyReachesThePageAsJavascript() {
        PageHost host = open(new Intent().putExtra("url", "http://www.calendar.example/pick"));

        host.fragment.getWebController().callJSMethod("selectedDateFromNative", "{\"value\":\"2024-01-05\"}", 1, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:selectedDateFromNative('{\"value\":\"2024-01-05\"}',1,null)", page(host).getLastLoadedUrl());
    }
}
