/*
 * Performs one signed GET of a storage object on whatever thread runs it and hands the result to
 * an OkHttp Callback. run first obtains credentials through OssClient.initKey. It signs the
 * request with the same date string it sends in the Date header and executes the call
 * synchronously. Failures reach callback.onFailure with a null Call, including IOExceptions thrown
 * from onResponse itself, such as FileDownloadCallback's for an unsuccessful response.
 */
package com.solnevik.wnl.alarm.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.solnevik.common.api.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;

class DownloadTask implements Runnable {
    final OssClient oss;
    final Callback callback;
    final String contentType;
    final String objectKey;

    DownloadTask(OssClient oss, Callback callback, String contentType, String objectKey) {
        this.oss = oss;
        this.callback = callback;
        this.contentType = contentType;
        this.objectKey = objectKey;
    }

    @Override
    public void run() {
        Call call;
        boolean isinit = oss.initKey();
        if (!isinit) {
            callback.onFailure(null, new IOException("init key error"));
            return;
        }
        String lastModifyStr = oss.getFormateDate();
        // Content type and date must match the headers below exactly, since the signature covers
        // both values as they are sent.
        String authorstring = oss.buildAuthorization("GET", contentType, lastModifyStr, oss.bucketName, objectKey);
        String url = String.format("https://oss-cn-qingdao.aliyuncs.com/%s", objectKey);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authorstring);
        headers.put("Host", oss.bucketName + ".oss-cn-qingdao.aliyuncs.com");
        headers.put("Date", lastModifyStr);
        headers.put("Content-Type", contentType);
        call = HttpClient.downLoadFile(url, headers);
        try {
            Response response = call.execute();
            callback.onResponse(call, response);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(null, e);
        }
    }
}
