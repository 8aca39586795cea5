package com.solnevik.common.event;

/**
 * Asks the screens to refresh; bit 1 of flags rebinds the calendar pages.
 */
public class AppRefreshEvent extends BusEvent {

    public final int flags;

    public AppRefreshEvent(int flags) {
        this.flags = flags;
    }
}
