/*
 * Wraps a billing service connection: startSetup keeps the service only when in-app billing is
 * supported, and every later operation first checks for it. Inventory queries and consumes run on
 * a new thread and post their listener calls through a main-looper handler. A purchase opens the
 * store's buy screen from the activity and finishes when the activity passes its result to
 * handleActivityResult, which matches the saved request code and listener. Only one purchase can
 * be pending, since a new launch replaces the saved code and listener.
 */
package cn.welnovel.lhzm.util.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (version 3) for one activity: set up, list what the user owns, buy
 * and consume. Listeners are called on the main thread. The purchase JSON and signature are
 * checked by the app's server, not here.
 */
public class PayHelper {
    private static final String TAG = "PayHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /** Not a store code: the answer could not be read or the user left the store. */
    private static final int RESULT_BAD_RESPONSE = -1002;
    /**
     * Reported when the store screen returned RESULT_CANCELED.
     */
    private static final int RESULT_USER_CANCELLED = -1005;

    /**
     * Application context, so the helper holds no reference to a short-lived activity.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a setup call succeeds; checkSetupDone tests this.
     */
    private InAppBillingService service;
    private boolean debugLog;
    /**
     * Saved by launchPurchaseFlow and matched in handleActivityResult; the listener is null
     * whenever no purchase is pending.
     */
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    public interface SetupListener {
        void onSetupFinished(PayResult2 result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(PayResult2 result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(PayResult2 result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, PayResult2 result);
    }

    /**
     * Thrown when an operation is asked for before setup has succeeded.
     */
    public static class IabException extends PayException {
        public IabException(int response, String message) {
            super(response, message);
        }
    }

    public PayHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void setDebugLogEnabled(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Connects to the store and checks that it sells in-app items.
     */
    public void startSetup(SetupListener listener) {
        // Runs on the caller's thread and calls listener before returning, unlike the other
        // operations.
        InAppBillingService connected = InAppBillingService.connect(context);
        int response = connected.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
        log("setup: " + response);
        // On failure service keeps its earlier value, so after a first failed setup later calls
        // throw IabException.
        if (response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            listener.onSetupFinished(new PayResult2(response, "Billing is not available."));
            return;
        }
        service = connected;
        listener.onSetupFinished(new PayResult2(response, "Setup successful."));
    }

    public void queryInventoryAsync(final QueryInventoryListener listener) throws IabException {
        checkSetupDone();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                PayResult2 result = queryPurchases(inventory);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    private PayResult2 queryPurchases(Inventory inventory) {
        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        // A non-OK code returns at once, leaving the inventory empty.
        int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            return new PayResult2(response, "Error refreshing inventory.");
        }
        ArrayList<String> data = owned.getStringArrayList(InAppBillingService.RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatures = owned.getStringArrayList(InAppBillingService.RESPONSE_INAPP_SIGNATURE_LIST);
        try {
            // Data and signature lists are read as parallel by index; a missing data list gives an
            // empty inventory with an OK result.
            for (int i = 0; data != null && i < data.size(); i++) {
                inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
            }
        } catch (JSONException e) {
            // Purchases parsed before the bad entry stay in the inventory the listener receives.
            return new PayResult2(RESULT_BAD_RESPONSE, "Bad purchase data.");
        }
        return new PayResult2(response, "Inventory refresh successful.");
    }

    /**
     * Asks the store to sell sku; the outcome comes to listener, through handleActivityResult
     * when the store's buy screen was shown.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String extraData)
            throws IabException {
        checkSetupDone();
        Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buy.getInt(InAppBillingService.RESPONSE_CODE);
        log("buy " + sku + ": " + response);
        PendingIntent buyIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
        // A missing buy intent counts as failure even with an OK code; the listener is called at
        // once with no purchase.
        if (response != InAppBillingService.BILLING_RESPONSE_RESULT_OK || buyIntent == null) {
            listener.onPurchaseFinished(new PayResult2(response, "Unable to buy item."), null);
            return;
        }
        // Saved before the store screen starts so handleActivityResult can recognise its answer.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        try {
            // The activity's onActivityResult must pass the result for this request code to
            // handleActivityResult, or the listener is never called.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so no later result with this code is taken as this purchase.
            purchaseListener = null;
            listener.onPurchaseFinished(new PayResult2(RESULT_BAD_RESPONSE, "Failed to send intent."), null);
        }
    }

    /**
     * Takes the store's answer to a purchase; false when the result is not for this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false when no purchase is pending, so a repeated result is not delivered twice.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before the listener is called, so a new purchase started from inside the
        // callback keeps its own listener.
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new PayResult2(RESULT_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        // A missing response code counts as OK, leaving resultCode to decide.
        int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            // Example: RESULT_CANCELED with code 0 reports -1005; RESULT_OK with code 7 reports 7.
            int code = resultCode == Activity.RESULT_CANCELED ? RESULT_USER_CANCELLED : response;
            listener.onPurchaseFinished(new PayResult2(code, "Purchase not completed."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
            listener.onPurchaseFinished(new PayResult2(response, "Success."), purchase);
        } catch (JSONException | NullPointerException e) {
            listener.onPurchaseFinished(new PayResult2(RESULT_BAD_RESPONSE, "Bad purchase data."), null);
        }
        return true;
    }

    /**
     * Uses up a bought item so it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) throws IabException {
        checkSetupDone();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The purchase is named to the store by its token.
                int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                // Any non-OK code is passed to the listener unchanged, with the sku in the
                // message.
                PayResult2 result = new PayResult2(response, response == InAppBillingService.BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    private void checkSetupDone() throws IabException {
        if (service == null) {
            // Every operation except setup goes through this check, so calls made before a
            // successful setup fail with code -1002.
            throw new IabException(RESULT_BAD_RESPONSE, "Billing helper is not set up.");
        }
    }

    private void deliver(Runnable runnable) {
        // post runs the listener later on the main thread, after the current main-thread work.
        mainHandler.post(runnable);
    }

    private void log(String message) {
        // Messages go to logcat only after setDebugLogEnabled(true).
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
