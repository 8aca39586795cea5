/*
 * When a clip finishes, marks the current item stopped at position 0, cancels the 150 ms progress
 * ticks and notifies the listeners once more.
 */
package com.solnevik.wnl.alarm.util;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;

	CompletionListener(final AudioPlayer owner2) {
		owner = owner2;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		owner.current.setPlayEnable(false);
		owner.current.setCurtPlayPosition(0);
		owner.handler.removeMessages(100);
		owner.notifyListeners();
		// Clears the listeners only after notifying them, so the final refresh still reaches them.
		if(owner.listeners!=null)
			owner.listeners.clear();
	}
}
