/*
 * Background task that sleeps 15 seconds, then stops the alarm tone and releases the wake lock; an
 * interrupted sleep stops the tone early.
 */
package com.solnevik.wnl.alarm.util;

class RingTimeoutTask implements Runnable {
	final AlarmRinger owner;

	RingTimeoutTask(final AlarmRinger owner2) {
		owner = owner2;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(15000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AlarmRinger.stop();
	}
}
