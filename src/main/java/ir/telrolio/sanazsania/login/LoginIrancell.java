/*
 * Implements the Irancell operator subscription flow, where any stored login type counts as
 * billing registration. On startup a Charkhune login is checked with the server's device check,
 * while an SMS login first has its subscription status queried and then goes through the same
 * device check. Both checks are asynchronous, and their callbacks open the next screen or, on
 * rejection, clear the stored type and rerun initialize on the current activity. Users without a
 * stored type see help on first launch and the number-entry screen after that.
 */
package ir.telrolio.sanazsania.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.Irancell.IrancellCharkhuneSDKActivity;
import ir.telrolio.sanazsania.Irancell.IrancellEnterNumberActivity;
import ir.telrolio.sanazsania.Irancell.IrancellResponseCodeEnum;
import ir.telrolio.sanazsania.Irancell.IrancellSimpleResponse;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ServerHelperIrancell;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.model.StoreId;
import ir.telrolio.sanazsania.ui.ActivityHelp;

public class LoginIrancell extends Login {

    public static final String LOGIN_OPERATOR_LOG_TAG = "Irancell operator";
    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String LOGIN_SDK_LOG_TAG = "Irancell SDK";

    @Override
    public String getName() {
        return "IRANCELL";
    }

    @Override
    public boolean isUserRegisteredBilling(Context context) {
        // Any non-null stored type counts, including BAZAAR.
        return getLoginType(context) != null;
    }

    @Override
    public void login(Context context, boolean firstTime) {
        Intent intent = new Intent(context, IrancellEnterNumberActivity.class);
        intent.putExtra("FIRST_TIME", firstTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isAllowedToSeeFreeContent() {
        return false;
    }

    @Override
    public void signOut(Context context) {
        setLoginType(context, null);
    }

    @Override
    public boolean isUserRegistered(Context context) {
        return AuthenticateHelper.IsUserReigisterd(context);
    }

    @Override
    public void initialize(TenthActivity context) {
        // In this branch the startup activity is not finished here; navigation happens later
        // inside the server callbacks. Only the Charkhune and SMS values are acted on.
        if (isUserRegisteredBilling(context)) {
            //login
            if (getLoginType(context) == LoginType.Charkhune) {
                checkDevice(context);
            } else if (getLoginType(context) == LoginType.SMS) {
                checkStatus(context);
            }
        } else {
            //not logged in
            if (isFirstTime(context)) {
                //first time show help activity
                Intent intent = new Intent(context, ActivityHelp.class);
                // This branch only runs when isFirstTime is true, so the extra is always true.
                intent.putExtra("FIRST_TIME", isFirstTime(context));
                context.startActivity(intent);
                context.finish();
            } else {
                //not first time go signup
                login(context, true);
                context.finish();
            }
        }
    }

    @Override
    public void afterHelp(TenthActivity context) {
        // For a registered user, the subscription status check runs whatever the stored type is.
        // The calling activity is left running in both branches.
        if (isUserRegisteredBilling(context)) {
            //go feature
            checkStatus(context);
        } else {
            //go signup/login
            login(context, true);
        }
        // checkStatus is asynchronous, so the flag is cleared before its response arrives.
        setFirstTime(context, false);
    }

    @Override
    public StoreId getStoreId() {
        return StoreId.irancell;
    }

    @Override
    public void billingItemClicked(Context context) {
        // Every call throws, so callers must finish the operator login before offering billing
        // items.
        throw new IllegalStateException("login had to be done before this");
    }

    private void checkStatus(final Context context) {
        // Queries the subscription status by the stored phone number. Network errors are ignored,
        // so the user stays on the current screen.
        ServerHelperIrancell.getInstance(context).subscribeStatus(AuthenticateHelper.getUserPhone(context), new ServerHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            //do nothing
            }

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    IrancellSimpleResponse simpleResponse = gson.fromJson(response, IrancellSimpleResponse.class);
                    // Only when the status is Successful does Param decide the outcome:
                    // "Successful" continues to the device check, and "UnSubscribe" deactivates
                    // the purchase and signs out. Any other Param value leaves everything as it
                    // is.
                    if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful) {
                        if (simpleResponse.Param.equalsIgnoreCase("Successful")) {
                            checkDevice(context);
                        } else if (simpleResponse.Param.equalsIgnoreCase("UnSubscribe")) {
                            ToastHelper.Show(context.getString(R.string.account_deactivated), context);
                            // deactivated reads the user id, which signOut does not clear, so the
                            // server call still gets a valid id.
                            deactivated(context);
                            signOut(context);
                        }
                    } else {
                        //not Successful
                        ToastHelper.Show(simpleResponse.Param, context);
                    }
                } catch (Exception ex) {
                    // Malformed JSON, or a null Param or status, ends here with a generic
                    // receive-error toast.
                    ex.printStackTrace();
                    ToastHelper.Show(context.getString(R.string.error_receive_data), context);
                }
            }
        });
    }

    private void checkDevice(final Context context) {
        // The stored user id must be numeric; parseInt throws NumberFormatException before any
        // request is sent if it is null or non-numeric. The device is identified by its Android ID
        // and model name.
        ServerHelper.getInstance(context).checkDevice(Integer.parseInt(AuthenticateHelper.getUserId(context)),
                android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID), Build.MODEL, new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ///mapping response
                            Gson gson = new Gson();
                            SimpleResponse mResponse = gson.fromJson(response, SimpleResponse.class);
                            // A device is accepted only when the response ID is exactly the string
                            // "202"; any other ID is treated as rejection.
                            if (mResponse.ID.equals("202"))//valid device
                            {
                                // The login type is read again when the response arrives, so a
                                // sign-out in between means neither branch opens a screen.
                                if (getLoginType(context) == LoginType.Charkhune) {
                                    final Intent intent = new Intent(context, IrancellCharkhuneSDKActivity.class);
                                    context.startActivity(intent);
                                } else if (getLoginType(context) == LoginType.SMS) {
                                    goToFeature(context);
                                }
                            } else {//invalid device
                                ToastHelper.Show(mResponse.Title, context);
                                // Only SMS subscriptions are deactivated on the server; a
                                // Charkhune login is just signed out locally.
                                if (getLoginType(context) == LoginType.SMS) {
                                    deactivated(context);
                                }
                                signOut(context);
                                // With the type now cleared, initialize takes its not-logged-in
                                // path, showing help on a first launch and number entry otherwise.
                                // It only runs if the application still has a current activity.
                                if (MyApplication.getInstance().activity != null) {
                                    MyApplication.login.initialize(MyApplication.getInstance().activity);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    private void deactivated(Context context) {
        // Reports the deactivation for the irancell store id, together with the user id and device
        // identifiers. This has the same numeric user-id requirement as checkDevice.
        ServerHelper.getInstance(context).deactivePurchase(getStoreId(), Integer.parseInt(AuthenticateHelper.getUserId(context)),
                android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID), Build.MODEL, new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //mapping response
                            Gson gson = new Gson();
                            SimpleResponse mResponse = gson.fromJson(response, SimpleResponse.class);

                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

    }

    @Override
    public LoginType getLoginType(Context context) {
        // Returns null for -1 or for any code that no LoginType constant uses.
        return  LoginType.fromInt(SharedPreferencesHelper.GetInt(context, LOGIN_PARENT, LOGIN_TYPE, -1));
    }
}
