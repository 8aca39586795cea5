/*
 * Stand-in for the share SDK's resource lookup (stubs/, see README): the id of a resource of the
 * app's package by its name, 0 where there is none.
 */
package com.umeng.socialize.common;

import android.content.Context;

public class g {

    private final Context context;

    private g(Context context) {
        this.context = context;
    }

    public static g get(Context context) {
        return new g(context);
    }

    public int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int string(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
