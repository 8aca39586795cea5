/*
 * Reports a share result to the page by calling the fixed JavaScript function shareCallback with
 * the result code only; the message is dropped.
 */
package com.solnevik.wnl.webview;

import com.solnevik.common.share.ShareApi;

class ShareCallbackListener implements ShareApi.ShareListener {
    final WebCommandHandler owner;

    ShareCallbackListener(WebCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onShareResult(int result,String message) {
        owner.controller.callJSMethod("shareCallback", result);
    }
}
