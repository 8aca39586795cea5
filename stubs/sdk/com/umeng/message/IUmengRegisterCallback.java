/*
 * Stand-in for the push SDK's registration callback (stubs/, see README).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
