/*
 * Holds the integer resource id of the app_name string; the private constructor blocks instances.
 */
package com.bellario.cid.sdk;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131820668;
}
