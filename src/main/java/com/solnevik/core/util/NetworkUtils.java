/*
 * Reports the active network through ConnectivityManager, reducing it to "wifi", "MOBILE" or
 * "disconnect" for the boolean checks.
 */
package com.solnevik.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static int getNetworkType(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm == null ? null : cm
				.getActiveNetworkInfo();

		// Returns -1 when there is no active network, otherwise a ConnectivityManager type
		// constant.
		return networkInfo == null ? -1 : networkInfo.getType();
	}

	public static boolean isWifi(Context context) {
		return getNetworkTypeName(context).equals("wifi");
	}

	public static boolean isMobile(Context context) {
		// Also true when disconnected, since it only negates isWifi.
		return !isWifi(context);
	}

	public static boolean isConnected(Context context) {
		// The reference comparison holds because getNetworkTypeName returns the same interned
		// literal it is compared against.
		return getNetworkTypeName(context) != "disconnect";
	}

	public static String getNetworkTypeName(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = (cm != null) ? cm.getActiveNetworkInfo() : null;
		String type;
		if (networkInfo != null) {
			if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName())) {
				type = "wifi";
			} else {
			 // Any active non-Wi-Fi type, such as ethernet, is reported as mobile.
			 type = "MOBILE";
			}
		} else {
			type = "disconnect";
		}
		return type;
	}
}
