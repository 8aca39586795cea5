/*
 * Shares one piece of content to a platform the user picks from a dialog. The builder methods fill
 * a default content and optional per-platform contents. perform() shows the board. A tap runs
 * share, which picks that platform's content, fills in its gaps from the static defaults and
 * reports the outcome. share reads the contents, listener and event name at the tap, not when
 * perform() runs. Two static helpers build a share from a web page's JSON and fetch a note's share
 * link in the background.
 */
package com.solnevik.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.TaskExecutors;
import com.umeng.socialize.c.a_2;
import com.solnevik.common.Analytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Task;
import okhttp3.Response;

/**
 * 分享: 一份默认内容加各平台自己的内容。perform() 弹出平台面板,点一个平台就把该平台的内容
 * (没有则用默认内容)交给分享 SDK,结果回给 ShareListener。
 * 内容缺标题、链接或图片时用 DEFAULT_SHARE_TITLE / DEFAULT_SHARE_URL / DEFAULT_SHARE_IMAGE (WNL 启动时设置)。
 */
public class ShareApi {

    /**
     * These static defaults are null until set. With no default image and no usable content image,
     * a null bitmap and a null image URL are passed on.
     */
    public static String DEFAULT_SHARE_TITLE;
    public static String DEFAULT_SHARE_URL;
    public static ShareImage DEFAULT_SHARE_IMAGE;

    public static final a_2 WEIXIN = a_2.WEIXIN;
    public static final a_2 WEIXIN_CIRCLE = a_2.WEIXIN_CIRCLE;
    public static final a_2 QQ = a_2.QQ;
    public static final a_2 QZONE = a_2.QZONE;

    private final Activity activity;
    /**
     * Starts empty, and the with* methods write into it. setShareContent replaces the whole
     * object, so with* calls made before it are lost, and calls made after it write into the
     * caller's object.
     */
    private ShareContent shareContent = new ShareContent();
    /**
     * Setting the same platform twice keeps only the last content.
     */
    private final Map<a_2, ShareContent> platformContents = new HashMap<>();
    private ShareListener listener;
    /**
     * Null means no analytics event is logged on a tap.
     */
    private String eventName;

    public ShareApi(Activity activity) {
        this.activity = activity;
    }

    public static ShareApi with(Activity activity) {
        return new ShareApi(activity);
    }

    public ShareApi withShareUrl(String url) {
        shareContent.setShareUrl(url);
        return this;
    }

    public ShareApi withShareTitle(String title) {
        shareContent.setShareTitle(title);
        return this;
    }

    public ShareApi withShareText(String text) {
        shareContent.setShareText(text);
        return this;
    }

    public ShareApi withShareImage(ShareImage image) {
        shareContent.setShareImage(image);
        return this;
    }

    /** 默认内容,用于没有自己内容的平台 */
    public ShareApi setShareContent(ShareContent content) {
        shareContent = content;
        return this;
    }

    public ShareApi addShareContent(a_2 platform, ShareContent content) {
        platformContents.put(platform, content);
        return this;
    }

    public ShareApi setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** 点平台时记一次该事件,标签为平台名 */
    public ShareApi setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    /** 弹出平台面板 */
    public void perform() {
        final Dialog board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        board.setContentView(new ShareGridView(activity, null, Arrays.asList(WEIXIN, WEIXIN_CIRCLE, QQ, QZONE),
                new com.solnevik.common.share.ShareListener() {
                    @Override
                    public void onShareAction(a_2 platform) {
                        // The board is dismissed before sharing, so it closes whatever the share
                        // does next.
                        board.dismiss();
                        share(platform);
                    }
                }));
        board.show();
    }

    private void share(a_2 platform) {
        if (eventName != null) {
            Analytics.onEvent(eventName, platform.name());
        }
        // A platform's own content replaces the default as a whole, not field by field. Any title,
        // URL or image missing from it falls back to the static defaults, not to the default
        // content. Text has no fallback and may be null.
        ShareContent content = platformContents.containsKey(platform)
                ? platformContents.get(platform) : shareContent;
        // An image counts as missing when it is null or holds neither a bitmap nor a URL. For
        // example, new ShareImage(ctx, "") gives DEFAULT_SHARE_IMAGE.
        ShareImage image = content.image == null || content.image.isEmpty() ? DEFAULT_SHARE_IMAGE : content.image;
        platform.share(activity,
                TextUtils.isEmpty(content.title) ? DEFAULT_SHARE_TITLE : content.title,
                content.text,
                TextUtils.isEmpty(content.url) ? DEFAULT_SHARE_URL : content.url,
                image == null ? null : image.bitmap,
                image == null ? null : image.url,
                new a_2.Callback() {
                    @Override
                    public void onResult(a_2 platform, Throwable error) {
                        if (listener != null) {
                            // A null error means success: result 1 with the platform's name.
                            // Otherwise result 0 with the error's message, which becomes the text
                            // "null" when the error has none.
                            listener.onShareResult(error == null ? 1 : 0,
                                    error == null ? platform.name() : String.valueOf(error.getMessage()));
                        }
                    }
                });
    }

    /**
     * 网页发起的分享: shareData 里的 title, text, url, imageURL,结果回给 listener
     */
    public static void openShareFromWebJson(Activity activity, JSONObject dataJson, ShareListener listener) {
        JSONObject data = dataJson.getJSONObject("shareData");
        // A missing imageURL gives a null image, so the default image is used at share time.
        String imageUrl = data.getString("imageURL");
        with(activity).withShareTitle(data.getString("title"))
                .withShareText(data.getString("text"))
                .withShareUrl(data.getString("url"))
                .withShareImage(imageUrl == null ? null : new ShareImage(activity, imageUrl))
                .setListener(listener)
                .perform();
    }

    /** 笔记(提醒)分享页的服务端 */
    static final String NOTE_SHARE_URL = "https://www.calendar-sync.example/api2/notesharelink.ashx";

    /**
     * 已登录用户的一条已同步的提醒的分享页地址(服务端按其 id 生成);未登录或服务端还没有这条提醒时
     * 为 null,连不上时任务失败。
     */
    public static Task<String> getNoteShareUrl(final String uuid) {
        return Task.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Returns null before any request is made when no user is logged in or the id is
                // empty.
                if (!UserSession.hasLogin() || TextUtils.isEmpty(uuid)) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("accessToken", UserSession.getCurrentUserToken());
                params.put("id", uuid);
                // A network failure here, or a failure reading the body below, fails the task
                // instead of returning null.
                Response response = HttpClient.postAsync(NOTE_SHARE_URL, null, params).execute();
                try {
                    JSONObject reply = response.isSuccessful() ? JSON.parseObject(response.body().string()) : null;
                    // This server signals success with status 1, not 200. Any other status, or a
                    // non-2xx reply, yields null.
                    return reply != null && reply.getIntValue("status") == 1 ? reply.getString("url") : null;
                } finally {
                    // Closing in finally releases the connection even when parsing throws.
                    response.close();
                }
            }
        }, TaskExecutors.executor);
    }

    /** 分享结果: result 为 1 已分享 (message 为平台名), 0 失败 (message 为原因) */
    public interface ShareListener {
        void onShareResult(int result, String message);
    }

    public static class ShareContent {
        String title;
        String text;
        String url;
        ShareImage image;

        public ShareContent setShareTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContent setShareText(String text) {
            this.text = text;
            return this;
        }

        public ShareContent setShareUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareContent setShareImage(ShareImage image) {
            this.image = image;
            return this;
        }
    }

    /** 分享的图片: 一张位图或一个图片地址 */
    public static class ShareImage {
        final Bitmap bitmap;
        final String url;

        /**
         * Only the bitmap is set and url stays null. The other constructor does the reverse, so
         * share passes at most one of the two from a given image.
         */
        public ShareImage(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.url = null;
        }

        public ShareImage(Context context, String url) {
            this.bitmap = null;
            this.url = url;
        }

        /**
         * True when there is no bitmap and the URL is null or empty.
         */
        boolean isEmpty() {
            return bitmap == null && TextUtils.isEmpty(url);
        }
    }
}
