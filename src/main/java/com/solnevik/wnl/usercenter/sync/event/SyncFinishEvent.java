package com.solnevik.wnl.usercenter.sync.event;

/**
 * A sync started by NoteSyncManager has ended.
 */
public class SyncFinishEvent {

    /** 0: it ran to its end; 1: it was cancelled before its end. */
    public final int state;

    public SyncFinishEvent(int state) {
        this.state = state;
    }
}
