package com.solnevik.common.event;

/**
 * The user logged in or out, so the shown day's data changes.
 */
public class DayChangedEvent extends BusEvent {

    private final boolean logout;

    private DayChangedEvent(boolean logout) {
        this.logout = logout;
    }

    public static DayChangedEvent createLoginEvent() {
        return new DayChangedEvent(false);
    }

    public static DayChangedEvent createLogoutEvent() {
        return new DayChangedEvent(true);
    }

    public boolean isLogout() {
        return logout;
    }
}
