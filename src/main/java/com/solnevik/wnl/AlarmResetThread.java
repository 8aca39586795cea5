/*
 * Runs on its own thread and re-registers every alarm, then pushes the message notification, then
 * resets the festival alarms, in that order.
 */
package com.solnevik.wnl;

import com.solnevik.wnl.alarm.scheduler.AlarmScheduler;
import com.solnevik.wnl.message.MessageManager;

class AlarmResetThread extends Thread {
	final WNLMainService service;

	AlarmResetThread(WNLMainService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		AlarmScheduler.reSetAllAlarm();
		MessageManager.pushMessageNotify();
		AlarmScheduler.resetAllFestivalAlarm();
	}
}
