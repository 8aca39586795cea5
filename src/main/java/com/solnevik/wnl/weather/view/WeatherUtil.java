package com.solnevik.wnl.weather.view;

/**
 * Day or night for the weather screen's colours.
 */
public class WeatherUtil {

    /** Whether the hour lies from the sunrise hour up to, not including, the sunset hour. */
    public static boolean isDay(int hour, int sunriseHour, int sunsetHour) {
        return hour >= sunriseHour && hour < sunsetHour;
    }
}
