/*
 * Dispatches commands from the web page to native actions. handleWebCmd first offers each command
 * to the WebCommandListener, which can consume it; otherwise it matches the action name and runs
 * the matching action, then calls afterHandleCmd. Named actions match case-insensitively, while
 * SNS login, payment, login and app-query commands match by prefix and are ignored here. Replies
 * reach the page through the controller's callJSMethod. The command's ref usually names the
 * JavaScript callback or carries URL-encoded or base64 data.
 */
package com.solnevik.wnl.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.common.share.ShareApi;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.BitmapUtils;
import com.solnevik.core.util.EncodeUtils;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.ScreenShots;
import com.solnevik.ui.calendar.CalendarView;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.usercenter.sync.AlarmSyncManager;
import com.solnevik.wnl.usercenter.sync.NoteSyncManager;
import com.solnevik.wnl.usercenter.sync.bean.SyncItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

public class WebCommandHandler {
    /**
     * Read by DatePickedListener, NamedShareCallback and ShareCallbackListener through their owner
     * so they can reply to the page.
     */
    YLWebViewController controller;


    private WebCommandListener commandListener;
    /**
     * Created on the first pickdate and reused afterwards, with a new listener set on each call.
     */
    private CalendarView datePicker;
    private YLWebFragment fragment;

    public WebCommandHandler(YLWebFragment webFragment, YLWebViewController controller, WebCommandListener WeztListener) {
        this.fragment = webFragment;
        this.commandListener = WeztListener;
        this.controller = controller;
    }

    /**
     * An exception from any action propagates to the caller, and afterHandleCmd is then skipped.
     */
    public void handleWebCmd(WebCommand webCmd) throws Throwable {
        if (commandListener != null) {
            if (commandListener.onHandleCommand(webCmd)) {
                return;
            }
        }
        String command = webCmd.getAction();

        if ("reqAppWinSize".equalsIgnoreCase(command)) {
            controller.returnWindowSizeToWeb();
        } else if ("auth".equalsIgnoreCase(command)) {
            handleAuth(webCmd);
        } else if ("exit".equalsIgnoreCase(command)) {
            closeActivity(webCmd);
        } else if ("share".equalsIgnoreCase(command)) {
            share(webCmd);
        } else if ("setalarm".equalsIgnoreCase(command)) {
            setAlarm(webCmd);
        } else if ("pickdate".equalsIgnoreCase(command)) {
            showDatePicker(webCmd);
        } else if ("rate".equalsIgnoreCase(command)) {
            // The action must not be null: the named checks above just return false for null, but
            // startsWith would throw. These prefix tests are case-sensitive.
            openRateMarket(webCmd);
        } else if (command.startsWith("snsoauth.QQ") ||
                command.startsWith("snsoauth.Wechat") ||
                command.startsWith("snsoauth.Weibo") ||
                command.startsWith("payali#") ||
                command.startsWith("paywechat#") ||
                command.startsWith("enterlogin#") ||
                command.startsWith("queryApp#")) {
            // 这些命令在此不做处理
        } else if (command.equalsIgnoreCase("getlocalsdksupport")) {
            replyLocalSdkSupport(webCmd);

        } else if ("getuserinfo".equalsIgnoreCase(command)) {
            // Starts from the stored web_userinfo object, or an empty one, and adds a native_score
            // entry with the user id and device id. The result is sent base64-encoded as the
            // single argument to the callback named by ref.
            JSONObject message = AppContext.getAppConfig().getJSONObject("web_userinfo");
            if (message == null) {
                message = new JSONObject();
            }

            JSONObject natvie = new JSONObject();
            natvie.put("userId", UserSession.getCurrentUserId());
            natvie.put("deviceId", AppContext.getDeviceId());
            message.put("native_score", natvie);
            controller.callJSMethod(webCmd.getRef(), EncodeUtils.base64Encode(message.toJSONString()));
        } else if ("saveuserinfo".equalsIgnoreCase(command)) {
            // Ref holds base64 text, which is stored decoded under the same key that getuserinfo
            // reads.
            String userInfo = EncodeUtils.base64Decode(webCmd.getRef());
            AppContext.getAppConfig().putString("web_userinfo", userInfo).save();
        }

        if (commandListener != null) {
            commandListener.afterHandleCmd(webCmd);
        }
    }

    /**
     * Answers the callback named by ref with a JSON object that reports 0 for each of wechat, qq,
     * weibo, wechatpay and alipay.
     */
    private void replyLocalSdkSupport(WebCommand webCmd) {
        String json;
        json = webCmd.getRef();

        JSONObject result = new JSONObject();
        result.put("wechat", 0);
        result.put("qq", 0);
        result.put("weibo", 0);
        result.put("wechatpay", 0);

        result.put("alipay", 0);
        controller.callJSMethod(json, result.toJSONString());
    }

    private void openRateMarket(WebCommand webCmd) {
        // Builds a market details link for this package and lets the user pick the market app
        // through a chooser.
        Uri uri = Uri.parse("market://details?id=" + AppContext.packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(Intent.createChooser(intent, "选择评论的市场"));
    }

    private void showDatePicker(WebCommand webCmd) {
        // The query has the form date#tag, with the date written as yyyyMMdd. It is split at the
        // last '#', so the tag cannot contain '#'. A query with no '#' makes substring throw.
        String time = webCmd.getQuery();
        String timeStr = time.substring(0, time.lastIndexOf('#'));
        final String tag = time.substring(time.lastIndexOf('#') + 1);
        Calendar date = null;
        try {
            date = DateUtils2.parse(timeStr, "yyyyMMdd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datePicker == null) {
            datePicker = new CalendarView(fragment.getActivity());
        }
        // The listener is replaced on each call so that the reply carries this request's tag.
        datePicker.setListener(new DatePickedListener(this,tag));
        datePicker.setDisplayDate(date);
        datePicker.show();
    }

    private void setAlarm(WebCommand webCmd) {
        try {
            // Ref holds URL-encoded JSON for a SyncItem, which is converted to an Alarm for the
            // current user. If the conversion gives an alarm, it is stored in the alarm table and
            // its times, then announced by an AlarmAddedEvent and an AlarmRefreshEvent. Any
            // failure is printed, and the page gets no reply.
            SyncItem item = JSON.parseObject(URLDecoder.decode(webCmd.getRef(), "utf-8"), SyncItem.class);
            Alarm alarm = new AlarmSyncManager().SynchronousBean2AlarmInfo(item, UserSession.getCurrentUserId());
            if (alarm != null) {
                AlarmHelper.addAlarmTable(alarm);
                AlarmHelper.addAlarmTimes(alarm);
                EventBusUtils.postEvent(new AlarmAddedEvent(alarm));
                new AlarmRefreshEvent().send();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share(WebCommand commond) {
        JSONObject dataJson = null;
        try {
            // Ref holds URL-encoded JSON. Without a shareData key, shareFromJson handles the
            // simple format. Otherwise ShareApi builds the share from the whole object and reports
            // to the callback named by its callback key.
            dataJson = JSONObject.parseObject(URLDecoder.decode(commond.getRef(), "utf-8"));
            if (!dataJson.containsKey("shareData")) {
                shareFromJson(dataJson, commond);
                return;
            }
            String callBackName = dataJson.getString("callback");

            ShareApi.openShareFromWebJson(commandListener.getActivity(), dataJson, new NamedShareCallback(this,callBackName));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareFromJson(JSONObject dataJson, WebCommand commond) {
        // Reads the keys text, image, imageURL, perfix and url. If image is 1, a screenshot of the
        // current activity is shared; otherwise imageURL, if present, supplies a network image.
        // Perfix is appended after a space. For example, text Hi with no perfix gives "Hi ", and a
        // missing text gives "null ".
        String title = "万年历分享";
        try {
            String shareText = dataJson.getString("text");
            boolean isShareScreen = dataJson.getIntValue("image") == 1;
            boolean isNetShare = dataJson.containsKey("imageURL");
            String perfix = dataJson.getString("perfix") == null ? "" : dataJson.getString("perfix");
            String url = dataJson.getString("url");
            ShareApi.ShareImage image = null;
            if (isShareScreen) {
                Bitmap bm = ScreenShots.shotScreen(commandListener.getActivity());
                // If the screenshot fails, the ic_launcher drawable is shared instead.
                if (bm == null) {
                    bm = BitmapUtils.getBitmapFromResourceName(commandListener.getActivity(), "ic_launcher");
                }
                image = new ShareApi.ShareImage(commandListener.getActivity(), bm);
            } else if (isNetShare) {
                String path = dataJson.getString("imageURL");
                image = new ShareApi.ShareImage(commandListener.getActivity(), path);
            }

            ShareApi.with(commandListener.getActivity())
                    .withShareUrl(url)
                    .withShareTitle(title)
                    .withShareText(shareText + " " + perfix)
                    .withShareImage(image)
                    .setListener(new ShareCallbackListener(this))
                    .perform();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void closeActivity(WebCommand commond) {
        // Closing is delegated to the listener, so exit needs a non-null commandListener.
        commandListener.closeActivity();
    }

    private void handleAuth(WebCommand commond) throws UnsupportedEncodingException {
        // Ref holds URL-encoded user JSON, which becomes the current user. A login event is then
        // sent, NotSyncTodoRepository and AlarmHelper update their user id, and a note download
        // starts. A null command or an empty ref does nothing.
        if (commond != null) {
            if (!TextUtils.isEmpty(commond.getRef())) {
                String message = URLDecoder.decode(commond.getRef(), "utf-8");
                UserSession.setCurrentUser(JSON.parseObject(message));
                Logger.d("WebCmdHandler", "登陆成功  message:%s", message);
                DayChangedEvent.createLoginEvent().send();
                NotSyncTodoRepository.updateUserId();
                AlarmHelper.updateUserId();
                NoteSyncManager.getInstance().startDownLoadNote(true);
            }
        }
    }


}
