package com.solnevik.wnl.webview;

import android.app.Activity;

/**
 * What WebCommandHandler asks of the screen that shows the page: a first look at each command
 * (true when the screen has handled it), a word after the handler is done, closing, and the
 * activity that dialogs and the share board open on.
 */
public interface WebCommandListener {

    boolean onHandleCommand(WebCommand cmd);

    void afterHandleCmd(WebCommand cmd);

    void closeActivity();

    Activity getActivity();
}
