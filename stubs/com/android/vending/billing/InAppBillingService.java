/*
 * Stand-in for Google Play's in-app billing service: the IInAppBillingService that the Play Store app
 * serves to apps that bind "com.android.vending.billing.InAppBillingService.BIND". No store can be had
 * here, so this answers as a store where nothing is bought and nothing can be bought: billing v3 is
 * supported, the user owns no item, every buy request is refused with BILLING_UNAVAILABLE and every
 * consume with ITEM_NOT_OWNED. It has no setting: no start, stand-in or app code can make it answer paid
 * (only a test's own call could set anything, and none exists).
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /**
     * Stands for binding the Play Store's service; the stand-in is always there.
     */
    public static InAppBillingService connect(Context context) {
        // Returns at once, whereas the Play service only arrives later through bindService and a
        // ServiceConnection, if binding succeeds.
        return new InAppBillingService();
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers OK for every API version and type, where the store answers BILLING_UNAVAILABLE
        // for versions it does not support.
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The items the user owns: none.
     */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        bundle.putStringArrayList(RESPONSE_INAPP_ITEM_LIST, new ArrayList<String>());
        bundle.putStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        bundle.putStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST, new ArrayList<String>());
        return bundle;
    }

    /**
     * A buy request: refused, no buy intent.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
