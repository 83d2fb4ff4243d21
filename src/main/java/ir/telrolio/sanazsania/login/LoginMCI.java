/*
 * Implements the MCI operator flow, where any stored login type counts as billing registration and
 * both login and billing clicks open the operator number-entry screen. Startup and post-help
 * routing are the same as the store flow: the feature screen, unless it is an unregistered first
 * launch, which shows help. The class also holds private subscription-status, device-check and
 * purchase-deactivation routines. These chain server calls in that order, and on rejection they
 * clear the stored type and rerun initialize.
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

public class LoginMCI extends Login {
    public static final String LOGIN_OPERATOR_LOG_TAG = "MCI operator";
    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String LOGIN_SDK_LOG_TAG = "MCI SDK";

    @Override
    public String getName() {
        return "MCI";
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
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isAllowedToSeeFreeContent() {
        return true;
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
        // For example, an unregistered user on a first launch sees help; any other combination
        // opens the feature screen directly.
        if (isUserRegisteredBilling(context) || !isFirstTime(context)) {
            goToFeature(context);
        } else {
            Intent intent = new Intent(context, ActivityHelp.class);
            // This branch only runs when isFirstTime is true, so the extra is always true.
            intent.putExtra("FIRST_TIME", isFirstTime(context));
            context.startActivity(intent);
        }
        context.finish();
    }

    @Override
    public void afterHelp(TenthActivity context) {
        goToFeature(context);
        // The feature screen is opened before the flag is cleared. Quitting from help without
        // reaching this point shows help again on the next launch.
        setFirstTime(context, false);
        context.finish();
    }

    @Override
    public StoreId getStoreId() {
        // This store id is also what deactivated reports to the server.
        return StoreId.mci;
    }

    @Override
    public void billingItemClicked(Context context) {
        // Opens number entry with FIRST_TIME false, unlike the startup path, which passes true.
        login(context, false);
    }

    private void checkStatus(final Context context) {
        // Looks up the subscription by stored phone number; network errors are ignored.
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
                    // With status Successful, Param "Successful" continues to the device check and
                    // "UnSubscribe" deactivates and signs out. Other Param values do nothing.
                    if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful) {
                        if (simpleResponse.Param.equalsIgnoreCase("Successful")) {
                            checkDevice(context);
                        } else if (simpleResponse.Param.equalsIgnoreCase("UnSubscribe")) {
                            ToastHelper.Show(context.getString(R.string.account_deactivated), context);
                            // deactivated needs the user id, which signOut leaves in place, so
                            // this order still sends a valid id.
                            deactivated(context);
                            signOut(context);
                        }
                    } else {
                        //not Successful
                        ToastHelper.Show(simpleResponse.Param, context);
                    }
                } catch (Exception ex) {
                    // Malformed JSON, or a null Param or status, lands here with a generic toast.
                    ex.printStackTrace();
                    ToastHelper.Show(context.getString(R.string.error_receive_data), context);
                }
            }
        });
    }

    private void checkDevice(final Context context) {
        // parseInt throws NumberFormatException before any request if the stored user id is null
        // or non-numeric.
        ServerHelper.getInstance(context).checkDevice(Integer.parseInt(AuthenticateHelper.getUserId(context)),
                android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID), Build.MODEL, new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ///mapping response
                            Gson gson = new Gson();
                            SimpleResponse mResponse = gson.fromJson(response, SimpleResponse.class);
                            // Only the exact string "202" counts as an accepted device.
                            if (mResponse.ID.equals("202"))//valid device
                            {
                                // The login type is re-read at response time, so a sign-out in
                                // between means no screen opens.
                                if (getLoginType(context) == LoginType.Charkhune) {
                                    final Intent intent = new Intent(context, IrancellCharkhuneSDKActivity.class);
                                    context.startActivity(intent);
                                } else if (getLoginType(context) == LoginType.SMS) {
                                    goToFeature(context);
                                }
                            } else {//invalid device
                                ToastHelper.Show(mResponse.Title, context);
                                // Only SMS logins get a server-side deactivation before the local
                                // sign-out.
                                if (getLoginType(context) == LoginType.SMS) {
                                    deactivated(context);
                                }
                                signOut(context);
                                // After signOut, initialize sees no billing registration and
                                // routes to help or the feature screen depending on the
                                // first-launch flag.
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
        // Sends the mci store id, the numeric user id and the device identifiers. The response is
        // parsed, but only parse errors have any effect (they are printed).
        ServerHelper.getInstance(context).deactivePurchase(getStoreId(), Integer.parseInt(AuthenticateHelper.getUserId(context)),
                android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID), Build.MODEL, new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //mapping response
                            Gson gson = new Gson();
                            SimpleResponse mResponse = gson.fromJson(response, SimpleResponse.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

    }

    @Override
    public LoginType getLoginType(Context context) {
        return LoginType.fromInt(SharedPreferencesHelper.GetInt(context, LOGIN_PARENT, LOGIN_TYPE, -1));
    }
}
