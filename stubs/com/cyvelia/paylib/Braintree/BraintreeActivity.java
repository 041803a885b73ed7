/*
 * Stand-in for the card-payment module's Braintree payment screen (not served): it takes the
 * "clientToken" and "order_des" extras and finishes at once with AppConfig's answer, unpaid unless a
 * test set the result.
 */
package com.cyvelia.paylib.Braintree;

import android.app.Activity;
import android.os.Bundle;

import com.cyvelia.paylib.config.AppConfig;

public class BraintreeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.answer(this, getIntent().getStringExtra("clientToken"), false);
    }
}
