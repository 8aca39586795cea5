/*
 * Stops the alarm tone and releases its wake lock as soon as any seek on the ringing player
 * completes.
 */
package com.solnevik.wnl.alarm.util;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final AlarmRinger owner;

	SeekCompleteListener(final AlarmRinger owner2) {
		owner = owner2;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		AlarmRinger.stop();
	}
}
