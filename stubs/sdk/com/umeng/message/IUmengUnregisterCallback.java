/*
 * Stand-in for the push SDK's unregistration callback (stubs/, see README).
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
