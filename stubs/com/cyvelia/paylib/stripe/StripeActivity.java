/*
 * Stand-in for the card-payment module's Stripe payment screen (not served): it takes the
 * "clientSecret" and "order_des" extras and finishes at once with AppConfig's answer, unpaid unless
 * AppConfig.init ran and a test set the result.
 */
package com.cyvelia.paylib.stripe;

import android.app.Activity;
import android.os.Bundle;

import com.cyvelia.paylib.config.AppConfig;

public class StripeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.answer(this, getIntent().getStringExtra("clientSecret"), true);
    }
}
