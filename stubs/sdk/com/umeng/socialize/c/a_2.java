/*
 * Stand-in for the share SDK's platforms (stubs/, see README). No platform app can be had here, so
 * share() hands the content to the system's share sheet: the title as subject, the text, link and
 * picture address as text, a picture bitmap as a PNG through the app's FileProvider (authority
 * "<package>.shareprovider"). The callback hears whether the hand-off worked.
 */
package com.umeng.socialize.c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.umeng.socialize.common.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public enum a_2 {
    WEIXIN("share_weixin"),
    WEIXIN_CIRCLE("share_wxcircle"),
    QQ("share_qq"),
    QZONE("share_qzone");

    /** The name of both the label string and the icon drawable. */
    private final String res;

    a_2(String res) {
        this.res = res;
    }

    public com.umeng.socialize.shareboard.a_2 toSnsPlatform() {
        return new com.umeng.socialize.shareboard.a_2(res, res);
    }

    public interface Callback {
        /** error is null when the content was handed on. */
        void onResult(a_2 platform, Throwable error);
    }

    public void share(Activity activity, String title, String text, String url, Bitmap image,
                      String imageUrl, Callback callback) {
        try {
            StringBuilder body = new StringBuilder();
            for (String part : new String[]{text, url, imageUrl}) {
                if (!TextUtils.isEmpty(part)) {
                    body.append(body.length() > 0 ? " " : "").append(part);
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, body.toString());
            if (image != null) {
                File file = new File(activity.getCacheDir(), "share/" + name() + ".png");
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".shareprovider", file);
                send.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(Intent.createChooser(send, activity.getString(g.get(activity).string(res))));
            callback.onResult(this, null);
        } catch (Exception e) {
            callback.onResult(this, e);
        }
    }
}
