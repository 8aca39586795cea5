package com.solnevik.common.event;

/**
 * Events the app's screens send each other.
 */
public final class AppEvents {

    private AppEvents() {
    }

    /** The weather screen closed: the weather card reloads. */
    public static class WeatherEvent extends BusEvent {
    }
}
