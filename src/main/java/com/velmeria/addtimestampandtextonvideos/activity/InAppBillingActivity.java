/*
 * Runs the upgrade screen. onCreate wires the back arrow and the Buy button to onClick, and when
 * L.B() is already true it shows the finished state at once. A Buy tap asks StoreBilling for the
 * premium product. A non-null order id is passed to I.O, then L.R(true) is called and showPremium
 * disables Buy. A null id only shows the not-completed message and leaves Buy usable for another
 * try.
 */
package com.velmeria.addtimestampandtextonvideos.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreBilling;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.I;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;

/**
 * The upgrade screen: what premium gives and a Buy button. Premium (L.B) is only recorded when the
 * store answers with a completed purchase; its order id is kept for the profile upload (I.Q).
 */
public class InAppBillingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String PRODUCT_PREMIUM = "premium";
    private TextView mTextViewResult;

    static {
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.upgrade_title);
        mTextViewResult = (TextView) findViewById(R.id.textview_purchase_result);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.button_buy).setOnClickListener(this);
        A.V(this);
        if (L.B()) {
            showPremium();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
            return;
        }
        // Only the back arrow and Buy use this listener, so any tap that gets past the back check
        // is a purchase.
        String orderId = StoreBilling.purchase(PRODUCT_PREMIUM);
        if (orderId != null) {
            I.O(orderId);
            L.R(true);
            showPremium();
        } else {
            mTextViewResult.setText(R.string.purchase_not_completed);
        }
    }

    private void showPremium() {
        mTextViewResult.setText(R.string.purchase_done);
        // Disabling Buy keeps this screen from starting a second purchase of the same product.
        findViewById(R.id.button_buy).setEnabled(false);
    }
}
