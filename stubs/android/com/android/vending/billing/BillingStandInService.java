// Stand-in for the store's billing service (Bazaar, the Charkhune app, the SDK's in-app
// service), which can't be had here. A buy request always hands out the buy screen of
// BillingStandInActivity. Nothing is paid there: the user leaves it without paying, unless a
// test's own call to setPaid made it pay.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class BillingStandInService extends Service {
    public static final int RESULT_USER_CANCELED = 1;
    static boolean paid;

    public static void setPaid(boolean paid) {
        BillingStandInService.paid = paid;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle bundle = new Bundle();
                Intent buy = new Intent(BillingStandInService.this, BillingStandInActivity.class)
                        .putExtra("packageName", packageName).putExtra("productId", sku)
                        .putExtra("developerPayload", developerPayload);
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingStandInService.this, 0, buy,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }
        };
    }
}
