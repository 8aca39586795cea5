/*
 * Runs event storage and uploads on an IntentService worker thread, one intent at a time. Static
 * helpers wrap a Bundle in a Message, put it in an intent and start the service. onHandleIntent
 * unpacks the Message and uses its what code to pick a path. Code 1 stores the event through
 * EventQueueDb; code 2 passes the queue, the Feedback base info and the URL to
 * ReportUtils.uploadToServer.
 */
package com.solnevik.feedback;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solnevik.feedback.model.BaseInfo.Feedback;
import com.solnevik.feedback.utils.FeedbackLogger;
import com.solnevik.feedback.utils.ReportUtils;

/**
 * <p>
 * 用户反馈统计上报异步处理对象
 * <p>
 * 用于处理用户产生的各种反馈事件,主要工作包括数据的缓存,数据的上报
 * 
 *
 */
public class WFBReportService extends IntentService {
    
    /**
     * 事件缓存对象
     */
    EventQueueDb queue;

    public WFBReportService() {
        super("fb_report_wnl");
        // If the process dies while an intent is being handled, the system restarts the service
        // and redelivers that intent.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here rather than in the constructor because the service has no usable context
        // before onCreate.
        queue = new EventQueueDb(this);
        Log.d("WFBReportService", "ReportService OnCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Message message = (Message) intent.getParcelableExtra("data");
            // Codes 1 and 2 match sendEvent and sendFeedbackReport; any other code is ignored. A
            // missing extra leaves message null, and the resulting exception is caught and logged
            // below.
            switch (message.what) {
            case 1: // 事件
                Bundle data = message.getData();
                handleEvent(data);
                break;
            case 2: // 请求上报
                uploadFeedback(message.getData());
                break;
            }
        } catch (Exception e) {
            FeedbackLogger.logE(e, "异常");
        }

    }


    /**
     * 上报事件(反馈信息/时间/次数/点击事件)等
     * @param bundle
     */
    private void uploadFeedback(final Bundle bundle) {
        Log.d("WFBReportService", "万年历统计事件开始上报...");
        // Returns without uploading when the request bundle is missing.
        if (queue != null && bundle != null) {
            ReportUtils.uploadToServer(queue,
                    (Feedback) bundle.getSerializable("baseinfo"),
                    bundle.getString("reportUrl"));
            Log.d("WFBReportService", "万年历统计事件结束上报");
        }
    }
    
    /**
     * 记录相关事件及参数(将数据保存到sqlite)
     * @param bundle
     */
    private void handleEvent(Bundle bundle) {
        Log.d("WFBReportService", "事件处理...." + describeEvent(bundle));
        if (queue != null) {
            queue.insertEvent(bundle);
        }
    }

    private String describeEvent(Bundle bundle) {
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append(bundle.getString("type"));
        b.append("  group:");
        b.append(bundle.getString("group"));
        b.append(" name:");
        b.append(bundle.getString("name"));
        b.append("]");
        b.append("  duration=");
        // duration is absent for click and count events from ReportAgent, and then "null" is
        // appended.
        b.append(bundle.get("duration"));
        return b.toString();
    }

    static void sendFeedbackReport(Context c, Feedback baseinfo, String url) {
        Message msg = Message.obtain();
        msg.what = 2;
        Bundle b = new Bundle();
        b.putSerializable("baseinfo", baseinfo);
        b.putString("reportUrl", url);
        msg.setData(b);
        enqueueMessage(c, msg);
    }

    static void sendEvent(Context c, Bundle data) {
        // Null or empty events are dropped before the service is started.
        if (c == null || data == null || data.isEmpty()) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(data);
        enqueueMessage(c, msg);
    }

    private static void enqueueMessage(Context c, Message msg) {
        if (msg == null || c == null) {
            return;
        }
        // Each call starts the service; IntentService queues the intents and stops itself once the
        // queue is empty.
        Intent i = new Intent(c, WFBReportService.class);
        i.putExtra("data", msg);
        c.startService(i);
    }

}
