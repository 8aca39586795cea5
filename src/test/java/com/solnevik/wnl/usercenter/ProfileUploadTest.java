/*
 * Checks that a nickname sent through ProfileUploadThread reaches the stub server and shows in the
 * Me header. The test logs in user u7 and builds the header. It subscribes to ToolsChangedEvent so
 * it can refresh the header the way the Me tab does. It then runs the upload on its own thread,
 * waits for it, and drains the main looper before checking the label and the server's file.
 */
package com.solnevik.wnl.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.usercenter.widget.MeHeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import stubserver.Json;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileUploadTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * Assigned before the test registers on the EventBus, because the handler below dereferences
     * it.
     */
    MeHeaderView header;

    /** As the Me tab does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolsChanged(ToolsChangedEvent event) {
        // MAIN mode means delivery from the upload thread waits until the main looper is idled.
        header.resetUI();
    }

    @After
    public void tearDown() {
        // Both are static state, so later tests in the same JVM would otherwise get this test's
        // events and logged-in user.
        EventBusUtils.unregisterEvent(this);
        UserSession.setCurrentUser(null);
    }

    @Test
    public void aNewNicknameIsKeptOnTheServerAndShownInTheHeader() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        UserSession.setCurrentUser(JSON.parseObject("{\"userId\": \"u7\", \"accessToken\": \"t7\", \"nickname\": \"小明\"}"));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        header = new MeHeaderView(activity);
        header.resetUI();
        TextView name = (TextView) header.findViewById(R.id.header_name);
        assertEquals("小明", name.getText().toString());
        EventBusUtils.registerEvent(this);

        // The fields as the user centre sends them.
        HashMap<String, String> params = new HashMap<>();
        // The nickname goes up Base64-encoded, but the server's record is checked below for the
        // plain text.
        params.put("nickname", new String(Base64.encode("小红".getBytes(), Base64.DEFAULT), "utf-8"));
        params.put("userid", UserSession.getCurrentUserId());
        ProfileUploadThread upload = new ProfileUploadThread(activity, params);
        upload.start();
        // Waits five seconds at most; a thread still running after that leaves the assertions to
        // fail rather than hang the test.
        upload.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小红", name.getText().toString());
        // The server keeps one file per user, named by the hex codes of the user id's characters:
        // for "u7", 'u' is 0x75 and '7' is 0x37, giving profile/7537.json.
        File kept = new File(stub.server.state, "profile/" + String.format("%02x%02x", (int) 'u', (int) '7') + ".json");
        assertEquals("小红", Json.parseObject(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8)).get("nickname"));
    }
}
