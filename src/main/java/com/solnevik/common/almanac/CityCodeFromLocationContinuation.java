package com.solnevik.common.almanac;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * Stores the code found for a fix; a fix whose names are not in the city database counts as a
 * failed location.
 */
class CityCodeFromLocationContinuation implements Continuation<String, Void> {
    final LocationProvider provider;

    CityCodeFromLocationContinuation(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public Void then(Task<String> task) {
        String cityCode = task.getResult();
        if (TextUtils.isEmpty(cityCode) || "UNKNOWN".equals(cityCode)) {
            provider.notifyLocationFailed();
        } else {
            provider.saveLocationResult(cityCode, "location");
        }
        return null;
    }
}
