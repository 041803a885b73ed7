/*
 * Stand-in for the HMS agent's HMSAgent (not served): there is no HMS core on this machine to connect
 * to, so init only checks that it was given the application.
 */
package com.huawei.android.hms.agent;

import android.app.Application;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        return app != null;
    }
}
