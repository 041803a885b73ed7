/*
 * Holds a single string read through getAttrValue; nothing in it says which payment provider it
 * belongs to.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * A card payment token from the server: a Stripe client secret or a Braintree client token.
 */
public class BrainTreeStripeAttr implements Serializable {
    private String attrValue;

    public String getAttrValue() {
        return attrValue;
    }
}
