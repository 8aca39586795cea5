/*
 * Stand-in for the location SDK's fix (stubs/, see README): the SDK is not served by any registry,
 * so only the members the app calls are here. A fix is a position with the names of its province,
 * city and district, as TencentLocationManager reads them from its setting.
 */
package com.tencent.map.geolocation;

public final class TencentLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    TencentLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvider() {
        return "network";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + " " + province + city + district;
    }
}
