/*
 * String helpers for Base64 encoding and decoding and for MD5 hex digests.
 */
package com.solnevik.core.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class EncodeUtils {
    public EncodeUtils() {
    }

    public static String base64Decode(String value) {
        // Null or empty input is returned unchanged; flag 0 is Base64.DEFAULT, and bytes are
        // converted with the platform charset.
        return !TextUtils.isEmpty(value) ? new String(Base64.decode(value, 0)) : value;
    }

    public static String base64Encode(String value) {
        return !TextUtils.isEmpty(value) ? Base64.encodeToString(value.getBytes(), 0) : value;
    }

    public static String MD5(String string) {
        String s = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] data = digest.digest(string.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(data.length * 2);
            byte[] bytes = data;
            int length = data.length;

            for(int i = 0; i < length; ++i) {
                byte hash = bytes[i];
                // Masking with 255 turns the signed byte into 0–255; values below 16 get a leading
                // zero, so 0x0a becomes "0a" and a successful result is 32 lowercase hex
                // characters.
                int intVal = hash & 255;
                if (intVal < 16) {
                    builder.append("0");
                }

                builder.append(Integer.toHexString(intVal));
            }

            s = builder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return s;
    }
}
