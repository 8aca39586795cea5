/*
 * Buffering listener that AudioPlayer attaches to its player; it keeps its owner but ignores every
 * update.
 */
package com.solnevik.wnl.alarm.util;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final AudioPlayer owner;

	BufferingListener(final AudioPlayer owner2) {
		owner = owner2;
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
	}
}
