package com.solnevik.common.almanac;

import java.util.concurrent.Callable;

/**
 * A fix without names (or none at all) can't be found in the city database: the city is asked of
 * the server's IP look-up instead.
 */
class CityCodeFromCoordinatesTask implements Callable<String> {
    final LocationProvider provider;

    CityCodeFromCoordinatesTask(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public String call() {
        return provider.getLocationByIPFromNet();
    }
}
