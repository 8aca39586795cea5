/*
 * Reports a share result to the page by calling the JavaScript function named in callbackName with
 * the result code and the message. When the name is null or empty, nothing is called.
 */
package com.solnevik.wnl.webview;

import android.text.TextUtils;

import com.solnevik.common.share.ShareApi;

class NamedShareCallback implements ShareApi.ShareListener {
    final WebCommandHandler owner;
    final String callbackName;

    NamedShareCallback(WebCommandHandler owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }

    @Override
    public void onShareResult(int result, String message) {
        if (!TextUtils.isEmpty(callbackName)) {
            owner.controller.callJSMethod(callbackName, result , message );
        }
    }
}
