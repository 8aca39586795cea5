/*
 * Stand-in for the location SDK's listener (stubs/, see README): the SDK is not served by any
 * registry, so only the members the app calls or implements are here.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** A fix (error 0) or an error code with its reason and no fix. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
