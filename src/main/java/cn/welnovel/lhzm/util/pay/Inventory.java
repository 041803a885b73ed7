/*
 * Map from sku to the owned purchase, filled by the pay package while querying the store.
 */
package cn.welnovel.lhzm.util.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * The purchase of sku, or null when the user does not own it.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // One entry per sku; a second purchase with the same sku replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }
}
