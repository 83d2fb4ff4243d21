// Stand-in for the store's buy screen (see BillingStandInService). Unpaid, it answers as the
// store does when the user leaves without paying: RESULT_CANCELED with RESPONSE_CODE 1. Once a
// test's own call to BillingStandInService.setPaid(true) was made, it pays at once and returns
// the purchase as the store would, with a new purchase token.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class BillingStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BillingStandInService.paid) {
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", BillingStandInService.RESULT_USER_CANCELED));
            finish();
            return;
        }
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", UUID.randomUUID().toString());
            purchase.put("packageName", getIntent().getStringExtra("packageName"));
            purchase.put("productId", getIntent().getStringExtra("productId"));
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", getIntent().getStringExtra("developerPayload"));
            purchase.put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", ""));
        finish();
    }
}
