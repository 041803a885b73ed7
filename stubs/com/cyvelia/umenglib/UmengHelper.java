// Stand-in for the app's analytics wrapper (Umeng), which is not in the repository: each event is
// written to the log instead of being reported.
package com.cyvelia.umenglib;

import android.util.Log;

public class UmengHelper {
    private static final String TAG = "UmengHelper";

    private static void event(String name, String detail) {
        Log.d(TAG, detail == null ? name : name + ": " + detail);
    }

    public static void trackAddDeviceFail(String className, String method, String reason) {
        event("trackAddDeviceFail", className + "." + method + " " + reason);
    }

    public static void reportError(String className, String method, String reason) {
        event("reportError", className + "." + method + " " + reason);
    }

    public static void trackBuyCloudSuccess(String packagePriceId) {
        event("trackBuyCloudSuccess", packagePriceId);
    }

    public static void trackAddDeviceSuccess() {
        event("trackAddDeviceSuccess", null);
    }

    public static void onAddDeviceSuccess() {
        event("onAddDeviceSuccess", null);
    }

    public static void reportCloudServiceClick() {
        event("reportCloudServiceClick", null);
    }

    public static void trackRegistered() {
        event("trackRegistered", null);
    }

    public static void trackFamily() {
        event("trackFamily", null);
    }

    public static void trackBuyCloudFull() {
        event("trackBuyCloudFull", null);
    }

    public static void trackBuyCloudAdd() {
        event("trackBuyCloudAdd", null);
    }

    public static void onPublishTypeZero() {
        event("onPublishTypeZero", null);
    }

    public static void onPublishTypeOne() {
        event("onPublishTypeOne", null);
    }

    public static void onPublishTypeTwo() {
        event("onPublishTypeTwo", null);
    }

    public static void onDeliveredTypeZero() {
        event("onDeliveredTypeZero", null);
    }

    public static void onDeliveredTypeOne() {
        event("onDeliveredTypeOne", null);
    }

    public static void onDeliveredTypeTwo() {
        event("onDeliveredTypeTwo", null);
    }

    public static void logSearchDevice() {
        event("logSearchDevice", null);
    }

    public static void logAreaSearch() {
        event("logAreaSearch", null);
    }
}
