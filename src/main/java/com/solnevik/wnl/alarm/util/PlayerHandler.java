/*
 * Progress tick for AudioPlayer. Each message copies the player position into the current item,
 * schedules the next tick 150 ms later while the player runs, and refreshes the listeners. The
 * chain ends when the listener list is null, no item or player exists, or either the player or the
 * item has stopped playing.
 */
package com.solnevik.wnl.alarm.util;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
	final AudioPlayer owner;

	PlayerHandler(final AudioPlayer owner2) {
		owner = owner2;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.listeners != null && owner.player != null && owner.current != null && owner.player.isPlaying()&&owner.current.isPlaying()) {
			owner.current.setCurtPlayPosition(owner.player.getCurrentPosition());
			if (owner.player != null && owner.player.isPlaying()) {
				owner.scheduleProgressUpdate();
			}
			owner.notifyListeners();
		}
	}
}
