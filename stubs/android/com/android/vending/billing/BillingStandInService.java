// Stand-in for the store's billing service (Bazaar, the Charkhune app, the SDK's in-app
// service), which can't be had here: nothing is paid, so a buy request answers that the
// user did not pay (RESPONSE_CODE 1) and gives no buy intent.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class BillingStandInService extends Service {
    public static final int RESULT_USER_CANCELED = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                return bundle;
            }
        };
    }
}
