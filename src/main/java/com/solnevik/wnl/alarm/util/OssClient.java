/*
 * Client for an object storage service. It obtains an access key, secret and bucket name from a
 * token endpoint and caches them in private SharedPreferences for the rest of the calendar day.
 * Each request is signed with HMAC-SHA1 over the method, content type, date and /bucket/key path.
 * uploadFile sends a synchronous PUT, and downloadFile runs a DownloadTask inline or on a single
 * background thread. initKey must succeed before buildAuthorization is used, because the signature
 * reads the key fields that initKey sets.
 */
package com.solnevik.wnl.alarm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.api.http.HttpClient;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.date.CalendarDate;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OssClient {
    public static String tokenUrl = "https://token.example/API/getaccesstokenandsecret.aspx" ;
    /**
     * Created lazily on the first getInstance call; later calls return the same instance whatever
     * Context is passed.
     */
    private static OssClient instance = null;

    private SharedPreferences prefs;
    private String accessKeyId;
    private String accessKeySecret;
    String bucketName;
    boolean keyInitialized = false;
    /**
     * One formatter is shared by all callers; getFormateDate sets it to GMT before each use,
     * producing the RFC 1123 style used in the Date header.
     */
    public static SimpleDateFormat dateFormat =new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    /**
     * A single worker runs asynchronous downloads one at a time, in submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    private OssClient(Context context) {
        prefs = context.getSharedPreferences("aliyun", Context.MODE_PRIVATE);
    }

    public static OssClient getInstance(Context context) {
        if (instance == null) {
            instance = new OssClient(context);
        }
        return instance;
    }


    private void loadKeyFromJson(JSONObject json) {
        String keystring = json.getString("msg");
        // msg holds the key id and the secret joined by an underscore: "abc_def" yields id abc and
        // secret def.
        String[] kss = keystring.split("_");
        accessKeyId = kss[0];
        accessKeySecret = kss[1];
        bucketName = json.getString("bucketname");
    }

    public boolean initKey() {
        long datetime = prefs.getLong("datetime", 0);
        // Cached keys are reused only if they were stored on the same calendar day as now and the
        // stored JSON is non-empty; with nothing stored the time is 0, which falls on a different
        // day and forces a fetch.
        if (isSameDay(datetime)) {
            String keystring = prefs.getString("keystring", null);
            if (keystring != null && (!keystring.equals(""))) {
                JSONObject json = JSON.parseObject(keystring);
                loadKeyFromJson(json);
                return true;
            }
        }

        final HashMap<String, String> headers = new HashMap<>();
        headers.put("clientname", "ExampleClient_IOS");
        headers.put("datetime", DateUtils2.toDateString("yyyy-MM-dd hh:mm:ss", CalendarDate.getInstance()));
        Call call = HttpClient.postAsync(tokenUrl, null,  headers);
        try {
            // execute() blocks the calling thread, so initKey, and uploadFile through it, must not
            // run on the main thread.
            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                JSONObject json = JSON.parseObject(response.body().string());
                loadKeyFromJson(json);
                // The fetch time and the full response JSON are stored so that later calls on the
                // same day skip the network.
                prefs.edit().putLong("datetime", System.currentTimeMillis()).commit();
                prefs.edit().putString("keystring", json.toJSONString()).commit();
                keyInitialized = true;
                return true;
            } else {
                if (response != null) {
                    response.close();
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSameDay(final long time) {
        CalendarDate c = CalendarDate.getInstance();
        c.clearTime();
        long today = c.getTimeInMillis();
        c.setTimeInMillis(time);
        c.clearTime();
        // Both instants are cut to midnight by clearTime and then compared, so any two times on
        // the same local day match.
        return today == c.getTimeInMillis();
    }

    /**
     * Always returns true; with async false, the download and its callbacks run on the calling
     * thread before this returns.
     */
    public boolean downloadFile(String ossKey, Callback callback, boolean async, String contentType) {
        Runnable task = new DownloadTask(this, callback, contentType, ossKey);
        if (async) {
            //异步执行
            executor.execute(task);
        } else {
            task.run();
        }
        return true;
    }

    /**
     * Returns null when keys cannot be obtained; otherwise returns the raw Response of a
     * synchronous PUT, and network errors propagate as IOException.
     */
    public Response uploadFile(File file, String ossKey, String contentType) throws IOException {
        boolean isinit = initKey();
        if (!isinit) {
            return null;
        }
        String lastModifyStr =  getFormateDate();
        String authorstring = buildAuthorization("PUT", contentType, lastModifyStr, bucketName, ossKey);
        String url = String.format("https://oss-cn-qingdao.aliyuncs.com/%s", ossKey);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authorstring);
        headers.put("Host", bucketName + ".oss-cn-qingdao.aliyuncs.com");
        headers.put("Date", lastModifyStr);
        headers.put("Content-Type", contentType);
        Call call = HttpClient.putFile(url, headers, file, contentType);
        Response response = call.execute();
        return response;
    }

    /**
     * 生成OSS请求的Authorization签名头
     */
    final String buildAuthorization(String method, String contentType, String dateString, String bucketName, String objectKey) {
        // The string to sign is the method, an empty second field, the content type, the date and
        // /bucket/key, separated by newlines.
        String source = String.format("%s\n\n%s\n%s\n/%s/%s", method, contentType, dateString, bucketName, objectKey);
        String signaturetext = null;
        try {
            signaturetext = hmacSha1Base64(source.getBytes("utf-8"), accessKeySecret.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If signing fails, the header becomes "OSS id:" with an empty signature.
        if (signaturetext == null) {
            signaturetext = "";
        }
        // Base64.DEFAULT ends its output with a newline, which must not reach the header.
        signaturetext = signaturetext.replaceAll("\n", "");
        String authorstring = String.format("OSS %s:%s", accessKeyId, signaturetext);
        return authorstring;
    }

    public String getFormateDate(){
        TimeZone tz = TimeZone.getTimeZone("GMT");
        dateFormat.setTimeZone(tz);
        Calendar calendar = new GregorianCalendar(tz);

      return    dateFormat.format(calendar.getTime());
    }
    private static String hmacSha1Base64(byte[] message, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(sha1Key);
        byte[] crypte = mac.doFinal(message);
        String base64sign = "";
        try {
            // An unsupported encoding leaves the signature empty rather than throwing.
            base64sign = new String(Base64.encode(crypte, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return base64sign;
    }

}
