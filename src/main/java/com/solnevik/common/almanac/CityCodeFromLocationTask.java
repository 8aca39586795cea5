package com.solnevik.common.almanac;

import com.tencent.map.geolocation.TencentLocation;

import java.util.concurrent.Callable;

/**
 * Finds the city code of a fix by its names in the city database: the district is the most
 * precise name (a county-level city), then the city (the prefecture), then the province.
 */
class CityCodeFromLocationTask implements Callable<String> {
    final LocationProvider provider;
    final TencentLocation location;

    CityCodeFromLocationTask(LocationProvider provider, TencentLocation location) {
        this.provider = provider;
        this.location = location;
    }

    @Override
    public String call() {
        return provider.getCityCodeByName(location.getProvince(), location.getCity(), location.getDistrict());
    }
}
