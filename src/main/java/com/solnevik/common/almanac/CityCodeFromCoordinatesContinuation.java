package com.solnevik.common.almanac;

import android.text.TextUtils;

import com.solnevik.core.util.Logger;

import bolts.Continuation;
import bolts.Task;

/**
 * Stores the code of the IP look-up made for a fix at these coordinates (0,0 when there was no
 * fix); no code counts as a failed location.
 */
class CityCodeFromCoordinatesContinuation implements Continuation<String, Void> {
    final LocationProvider provider;
    final double latitude;
    final double longitude;

    CityCodeFromCoordinatesContinuation(LocationProvider provider, double latitude, double longitude) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Void then(Task<String> task) {
        String cityCode = task.getResult();
        Logger.d("LocationProvider", "ip city code " + cityCode + " at " + latitude + "," + longitude);
        if (TextUtils.isEmpty(cityCode)) {
            provider.notifyLocationFailed();
        } else {
            provider.saveLocationResult(cityCode, "ip");
        }
        return null;
    }
}
