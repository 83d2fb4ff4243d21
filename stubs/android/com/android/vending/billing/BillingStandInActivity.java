// Stand-in for the store's buy screen (see BillingStandInService): it pays at once and returns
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
