/*
 * Stand-in for the share SDK's board entry of a platform (stubs/, see README): b is the name of
 * its label string, c the name of its icon drawable (looked up with common.g).
 */
package com.umeng.socialize.shareboard;

public class a_2 {

    public final String b;
    public final String c;

    public a_2(String b, String c) {
        this.b = b;
        this.c = c;
    }
}
