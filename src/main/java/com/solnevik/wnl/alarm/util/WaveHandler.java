/*
 * Handler tied to a WavePath; it receives the message that WavePath.start posts but takes no
 * action on any message.
 */
package com.solnevik.wnl.alarm.util;

import android.os.Handler;
import android.os.Message;

class WaveHandler extends Handler {

	final WavePath owner;

	WaveHandler(final WavePath owner2) {
		owner = owner2;
	}

	@Override
	public void handleMessage(Message msg) {


	}
}
