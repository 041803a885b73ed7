/*
 * Stand-in for the card-payment module's AppConfig (com.cyvelia.paylib, a wrapper of Braintree and
 * Stripe that is not served). A payment service is not rebuilt here: its payment screens answer
 * unpaid, and only a test's own setPaymentResult call makes the next payment answer otherwise.
 */
package com.cyvelia.paylib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class AppConfig {

    /** The payment screens' result code for a payment made; "info" carries its receipt. */
    public static final int RESULT_PAID = 200;
    /** The payment screens' result code for no payment. */
    public static final int RESULT_NOT_PAID = 500;

    private static boolean initialized;
    private static Integer nextResult;
    private static String nextInfo;

    private AppConfig() {
    }

    public static void init(Context context, boolean production, String publishableKey) {
        initialized = true;
    }

    /** For tests: the next payment screen finishes with this result code and "info" extra. */
    public static synchronized void setPaymentResult(int resultCode, String info) {
        nextResult = resultCode;
        nextInfo = info;
    }

    /**
     * Finishes a payment screen: unpaid when the module is not initialized or the payment has no
     * token, else with the result a test set (once), else unpaid.
     */
    public static synchronized void answer(Activity screen, String token, boolean needsInit) {
        int result = RESULT_NOT_PAID;
        Intent data = new Intent();
        if (nextResult != null && !TextUtils.isEmpty(token) && (initialized || !needsInit)) {
            result = nextResult;
            data.putExtra("info", nextInfo);
        }
        nextResult = null;
        nextInfo = null;
        screen.setResult(result, data);
        screen.finish();
    }
}
