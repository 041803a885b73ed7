// Stand-in for AMap's offline location module, which the served location jar lacks. It keeps what
// it is given; there is no offline location database to run against here.
package com.amap.openapi;

import android.content.Context;

public class m2 {
    private static Context context;
    private static l2 settings;
    private static int level;

    /**
     * Starts the module with its settings.
     */
    public static void a(Context ctx, l2 config) {
        context = ctx.getApplicationContext();
        settings = config;
    }

    public static void a(int newLevel) {
        level = newLevel;
    }

    /**
     * Takes a data record from the location SDK; without a started module it is dropped.
     */
    public static void a(int code, byte[] data) {
    }

    /**
     * Stops the module.
     */
    public static void a() {
        context = null;
        settings = null;
    }
}
