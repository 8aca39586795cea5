package com.solnevik.wnl.usercenter.sync.event;

/**
 * A download brought entries into the agenda: lists showing it reload.
 */
public class SyncCompletedEvent {
}
