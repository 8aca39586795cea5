package com.solnevik.wnl.weather.view;

/**
 * Turns the abroad weather feed's imperial readings into the ones the world-weather page shows.
 */
public class WeatherUtils {

    private static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    /** Lowest wind speed of levels 1 to 12, in m/s (the Beaufort scale). */
    private static final float[] LEVELS = {0.3f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f, 20.8f, 24.5f, 28.5f, 32.7f};

    /** Degrees Fahrenheit as text to whole degrees Celsius, e.g. "68" to 20. */
    public static int parseTempF2C(String fahrenheit) {
        return Math.round((Float.parseFloat(fahrenheit.trim()) - 32) * 5 / 9);
    }

    /** The direction the wind comes from, in degrees from north, to one of eight names. */
    public static String parseWindDirection(int degrees) {
        int sector = Math.round(((degrees % 360) + 360) % 360 / 45f) % 8;
        return DIRECTIONS[sector];
    }

    /** A wind speed in mph to its wind level, 0 to 12. */
    public static int windSpeedToLevel(float mph) {
        float metresPerSecond = mph * 0.44704f;
        int level = 0;
        while (level < LEVELS.length && metresPerSecond >= LEVELS[level]) {
            level++;
        }
        return level;
    }
}
