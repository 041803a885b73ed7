// Stand-in for Google Play services' ConnectionErrorMessages: the texts shown for a failed
// availability check.
package com.google.android.gms.common.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionErrorMessages {

    /**
     * One title for every failing code, unlike Play services.
     */
    public static String getErrorTitle(Context context, int errorCode) {
        return errorCode == ConnectionResult.SUCCESS ? null : "Install";
    }

    public static String getErrorMessage(Context context, int errorCode) {
        return errorCode == ConnectionResult.SUCCESS ? null : "Google Play services are not installed (code " + errorCode + ").";
    }
}
