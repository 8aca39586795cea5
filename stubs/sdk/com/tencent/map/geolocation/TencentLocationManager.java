/*
 * Stand-in for the location SDK's manager (stubs/, see README): the SDK is not served by any
 * registry, so only the members the app calls are here. No device position can be had on this
 * machine: a request answers on the caller's looper with the position the system property
 * wnl.location gives, "latitude,longitude[,province,city,district]" (e.g.
 * "22.54,114.06,广东省,深圳市,南山区"). Without it (or with one that can't be read) each attempt
 * answers with an error and no fix, and the request tries again every second until a fix is given
 * or the listener is removed.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {

    private static final String SETTING = "wnl.location";
    /** The error code of an attempt that found no position. */
    private static final int ERROR_NO_POSITION = 404;
    private static final long RETRY_MILLIS = 1000;

    private static TencentLocationManager instance;

    private final Map<TencentLocationListener, Attempt> requests = new HashMap<>();
    private volatile TencentLocation lastKnown;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Starts a request for one fix; 0 when it was taken. The answer comes on the looper. */
    public synchronized int requestSingleFreshLocation(TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Attempt attempt = new Attempt(listener, new Handler(looper));
        requests.put(listener, attempt);
        attempt.handler.post(attempt);
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        Attempt attempt = requests.remove(listener);
        if (attempt != null) {
            attempt.handler.removeCallbacks(attempt);
        }
    }

    /** The last fix handed out, or null. */
    public TencentLocation getLastKnownLocation() {
        return lastKnown;
    }

    private synchronized boolean isActive(Attempt attempt) {
        return requests.get(attempt.listener) == attempt;
    }

    /** The setting's position, or null when it gives none. */
    private static TencentLocation readSetting() {
        String setting = System.getProperty(SETTING);
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",", -1);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            return new TencentLocation(latitude, longitude, part(parts, 2), part(parts, 3), part(parts, 4));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    private final class Attempt implements Runnable {
        final TencentLocationListener listener;
        final Handler handler;

        Attempt(TencentLocationListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (!isActive(this)) {
                return;
            }
            TencentLocation location = readSetting();
            if (location != null) {
                lastKnown = location;
                removeUpdates(listener);
                listener.onLocationChanged(location, 0, "OK");
                return;
            }
            listener.onLocationChanged(null, ERROR_NO_POSITION, "no position: " + SETTING + " gives none");
            if (isActive(this)) {
                handler.postDelayed(this, RETRY_MILLIS);
            }
        }
    }
}
