/*
 * Drives the recording clock: any message refreshes mTimeView, and while mRecorderButton is
 * selected it reposts itself every 200 ms, so the loop stops by itself once recording ends.
 */
package com.solnevik.wnl.alarm.handle;

import android.os.Handler;
import android.os.Message;

class RecorderTimerHandler extends Handler {
    final RecorderHandle handle;

    RecorderTimerHandler(RecorderHandle handle) {
        this.handle = handle;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (handle.mRecorderButton.isSelected()) {
            // keep ticking while recording
            sendEmptyMessageDelayed(100, 200);
            // Stored duration plus time since startTime: 5000 ms stored and 1200 ms elapsed shows
            // 6200.
            handle.mTimeView.setText(RecorderHandle.timeFormat.format(handle.duration + System.currentTimeMillis() - handle.startTime));
        } else {
            handle.mTimeView.setText(RecorderHandle.timeFormat.format(handle.duration));
        }
    }
}
