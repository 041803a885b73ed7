/*
 * Parses the purchase JSON once, in the constructor, and keeps the product id, the purchase token,
 * the untouched JSON text and the signature as read-only values. A malformed JSON string throws
 * JSONException, so no Purchase is ever built from it. The token can be read only by code in this
 * package.
 */
package cn.welnovel.lhzm.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it: its JSON and the store's signature of that JSON.
 */
public class Purchase {
    private final String sku;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        // optString yields an empty string, not null, when "productId" is absent.
        this.sku = json.optString("productId");
        // "token" wins when present; otherwise "purchaseToken" is used, and an empty string if
        // neither key exists.
        this.token = json.optString("token", json.optString("purchaseToken"));
        // Kept exactly as passed in, next to the signature that was computed over it.
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
