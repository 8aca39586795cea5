package com.solnevik.common.event;

/**
 * The city of the current location was found.
 */
public class CityCodeEvent extends BusEvent {

    public final String cityCode;

    public CityCodeEvent(String cityCode) {
        this.cityCode = cityCode;
    }
}
