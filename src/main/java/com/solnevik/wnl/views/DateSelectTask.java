/*
 * Reports the view's currently selected cell and its index to the view's select listener, doing
 * nothing when no listener is set.
 */
package com.solnevik.wnl.views;

class DateSelectTask implements Runnable {

	final WMonthView view;

	DateSelectTask(WMonthView mv) {
		this.view = mv;
	}

	@Override public void run() {
		if (view.selectListener != null) {
			view.selectListener.onDateSelected(view.days.get(view.selectedIndex),
				view.selectedIndex);
		}
	}
}
