package com.solnevik.wnl.usercenter;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.wnl.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Sends the picked avatar (the file at path, in Base64) to the account server. Once it is kept
 * there, the picture stays the one shown on this device ({@code UserSession.localIconPath}), the
 * address the server gives goes into the session and a {@link ToolsChangedEvent} of
 * {@link ToolsChangedEvent#TYPE_ICON} is posted; a failure is shown as a toast.
 */
public class IconUploadThread extends Thread {
    static final String URL = "https://www.calendar.example/API2/uploadusericon.ashx";

    private final Activity activity;
    private final File file;
    private final String path;

    public IconUploadThread(Activity activity, File file, String path) {
        this.activity = activity;
        this.file = file;
        this.path = path;
    }

    @Override
    public void run() {
        String userId = UserSession.getCurrentUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("accessToken", UserSession.getCurrentUserToken());
        JSONObject profile = null;
        try {
            params.put("icon", Base64.encodeToString(read(file), Base64.NO_WRAP));
            profile = ProfileUploadThread.send(HttpClient.postAsync(URL, null, params));
        } catch (IOException e) {
            Logger.e("UserCenter", "avatar not readable", e);
        }
        if (profile != null) {
            UserSession.localIconPath = path;
            ProfileUploadThread.saveUserValue(userId, "icon", profile.getString("icon"));
            EventBusUtils.postEvent(new ToolsChangedEvent(ToolsChangedEvent.TYPE_ICON));
        } else {
            ProfileUploadThread.showFailure(activity, R.string.me_icon_failed);
        }
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
