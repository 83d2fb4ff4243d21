/*
 * Binds to Bazaar's billing service on creation. When the service connects, it requests a buy
 * intent for the SKU and launches it. onActivityResult accepts the purchase only if the result and
 * response code are OK and the purchase data parses as JSON with a purchaseToken. registerPurchase
 * then posts the phone number, store id and device details to the server. A reply with ID "200"
 * sets the login type to BAZAAR and restarts at ActivityFeature in a fresh task. The binding lasts
 * until onDestroy.
 */
package ir.telrolio.sanazsania.ui;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ir.telrolio.sanazsania.Irancell.CharkhuneResponseCodeEnum;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.DeviceHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.login.LoginType;
import ir.telrolio.sanazsania.model.Device;
import ir.telrolio.sanazsania.model.RegisterPurchase;

/**
 * The subscription through Bazaar's billing service: buys the subscription, then registers the
 * purchase with the server and remembers the user as a Bazaar subscriber.
 */
public class ActivityBazaar extends TenthActivity {
    public static final String BILLING_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.farsitel.bazaar";
    public static final String SKU = "sanazsaniaapplication";
    /**
     * Set when the service connects and cleared when it disconnects. buyIntent runs only from
     * onServiceConnected, right after the null check.
     */
    IInAppBillingService mService;
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a binding that exists.
     */
    boolean bound;
    View loading;

    /**
     * The buy flow starts as soon as the bind completes, with no tap needed.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // asInterface returns null for a null binder; that case is reported as billing
            // unavailable.
            if (mService == null)
                failed(CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            else
                buyIntent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the Charkhune SDK screen layout; only its loading view is looked up here.
        setContentView(R.layout.activity_irancell_charkhune_sdk);
        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
        loading = findViewById(R.id.loading);
    }

    @Override
    public void setUpElementsWithData() {
    }

    @Override
    public void setUpOnClicks() {
    }

    @Override
    public void loadData() {
        Intent serviceIntent = new Intent(BILLING_ACTION);
        // setPackage makes the bind explicit to Bazaar's package, so only that app's billing
        // service can answer.
        serviceIntent.setPackage(BILLING_PACKAGE);
        // If the bind fails, no connection callback will come, so the screen shows a toast and
        // closes at once.
        bound = bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        if (!bound) {
            ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), this);
            finish();
        }
    }

    private void buyIntent() {
        try {
            // Uses billing API version 3 with item type "subs" for a subscription; the payload
            // string is passed as written.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU, "subs", "developerPayload");
            // The bundle's RESPONSE_CODE is mapped to the enum, and any value other than OK ends
            // the flow through failed.
            CharkhuneResponseCodeEnum response = CharkhuneResponseCodeEnum.fromInt(buyIntentBundle.getInt("RESPONSE_CODE"));
            if (response != CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_OK) {
                failed(response);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 1001 is how onActivityResult recognises this purchase's result. The
            // empty Intent and zero flags add nothing to the launch.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
            // A dead service and a failed launch both end as the generic error code.
            failed(CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_ERROR);
        }
    }

    /**
     * Shows a toast and closes the screen. The text is the string resource named after the enum
     * constant; for example, BILLING_RESPONSE_RESULT_ERROR finds
     * R.string.BILLING_RESPONSE_RESULT_ERROR. A null response uses buy_unsuccessful.
     */
    private void failed(CharkhuneResponseCodeEnum response) {
        // each response code has a string of the same name
        ToastHelper.Show(getString(response == null ? R.string.buy_unsuccessful
                : getResources().getIdentifier(response.name(), "string", getPackageName())), this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1001)
            return;
        // With no result data, the code is taken as 6 and mapped through fromInt. A result without
        // a RESPONSE_CODE extra reads as 0.
        CharkhuneResponseCodeEnum response = CharkhuneResponseCodeEnum.fromInt(data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0));
        // The purchase counts only when the activity result is RESULT_OK and the response code is
        // OK; either one failing ends the flow here.
        if (resultCode != RESULT_OK || response != CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_OK) {
            failed(response);
            return;
        }
        try {
            // Parses INAPP_PURCHASE_DATA only to check that it is JSON holding a purchaseToken.
            // The token's value is not kept, and malformed JSON or a missing token fails the
            // purchase.
            new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken");
        } catch (JSONException e) {
            failed(CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_ERROR);
            return;
        }
        registerPurchase();
    }

    private void registerPurchase() {
        RegisterPurchase registerPurchase = new RegisterPurchase();
        registerPurchase.PhoneNumber = AuthenticateHelper.getUserPhone(this);
        // The store id comes from the current login's store, as an int.
        registerPurchase.Store_Id = MyApplication.login.getStoreId().getIntValue();
        Device device = new Device();
        device.Device_Id = DeviceHelper.GetDeviceID(this);
        device.Device_Model = DeviceHelper.GetDeviceModel();
        device.Device_Token = FirebaseInstanceId.getInstance().getToken();
        device.OS_Model = DeviceHelper.GetOsName();
        device.OS_Version = DeviceHelper.GetOsVersion();
        // A missing user id is sent as an empty string instead of null.
        device.User_Id = AuthenticateHelper.getUserId(this) == null ? "" : AuthenticateHelper.getUserId(this);
        registerPurchase.Device = device;
        loading.setVisibility(View.VISIBLE);
        ServerHelper.getInstance(this).registerPurchase(new Gson().toJson(registerPurchase), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                SimpleResponse reply = new Gson().fromJson(response, SimpleResponse.class);
                // Calling equals on the "200" literal makes a null ID count as failure instead of
                // throwing.
                if ("200".equals(reply.ID)) {
                    MyApplication.login.setLoginType(ActivityBazaar.this, LoginType.BAZAAR);
                    Intent intent = new Intent(ActivityBazaar.this, ActivityFeature.class);
                    // CLEAR_TASK together with NEW_TASK drops every earlier screen, so the home
                    // feed starts as the only screen under the new login type.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastHelper.Show(reply.Title, ActivityBazaar.this);
                }
                // The screen closes both on success and on a refused registration.
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                // A network error closes the screen without any message.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindService returned true, because unbinding a connection that was
        // never bound throws.
        if (bound)
            unbindService(mServiceConn);
    }
}
