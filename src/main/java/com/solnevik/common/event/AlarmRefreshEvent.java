package com.solnevik.common.event;

/**
 * The agenda changed: calendars and lists reload their entries.
 */
public class AlarmRefreshEvent extends BusEvent {
}
