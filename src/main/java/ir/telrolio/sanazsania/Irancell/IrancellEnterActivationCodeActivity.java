/*
 * Checks a code typed by the user against the approve code passed in the launching intent, then
 * subscribes the stored phone number through the Irancell helper. If that succeeds, it registers a
 * purchase with the main server. The comparison is local and ignores case, so a screen launched
 * without the extra rejects every entry. registerPurchase builds a RegisterPurchase with device
 * details, logs a purchase event to Answers and posts the object as JSON. On an ID of "200" it
 * stores the returned user id, sets the login type to SMS and starts ActivityFeature in a fresh
 * task. The title text depends on whether MyApplication.login is a LoginIrancell or a LoginMCI.
 */
package ir.telrolio.sanazsania.Irancell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.DeviceHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ServerHelperIrancell;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.login.LoginIrancell;
import ir.telrolio.sanazsania.login.LoginMCI;
import ir.telrolio.sanazsania.login.LoginType;
import ir.telrolio.sanazsania.model.Device;
import ir.telrolio.sanazsania.model.Profile;
import ir.telrolio.sanazsania.model.RegisterPurchase;
import ir.telrolio.sanazsania.ui.ActivityFeature;

public class IrancellEnterActivationCodeActivity extends TenthActivity {
    /**
     * Intent extra key; IrancellDeactiveAcrivity puts the server's approve code under it.
     */
    public static final String ApproveCode = "ApproveCode";
    EditText activationCode;
    View submit;
    View loading;
    /**
     * Stays null when the extra is absent, and then submit always shows the incorrect-code toast.
     */
    String approveCode = null;

    @Override
    public void setUpElements() {
        activationCode = (EditText) findViewById(R.id.activity_activation_code_edittext);
        submit = findViewById(R.id.activity_activation_code_submit);

        loading = findViewById(R.id.loading);

        TextView title = (TextView) findViewById(R.id.activity_irancell_enter_number_title);
        // A value of 0 means the login is neither operator type, so the title keeps its layout
        // text.
        int titleid = 0;
        if (MyApplication.login instanceof LoginIrancell) {
            titleid = R.string.sanazsania_with_irancell;
        } else if (MyApplication.login instanceof LoginMCI) {
            titleid = R.string.sanazsania_with_mci;
        }
        if (titleid != 0) {
            title.setText(titleid);
        }
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The server is contacted only after a local match. For example, an expected code
                // "ab12" accepts the input "AB12".
                if (approveCode != null && approveCode.equalsIgnoreCase(activationCode.getText().toString())) {
                    loading.setVisibility(View.VISIBLE);
                    submit.setEnabled(false);
                    ServerHelperIrancell.getInstance(IrancellEnterActivationCodeActivity.this).subscribeRequest(AuthenticateHelper.getUserPhone(IrancellEnterActivationCodeActivity.this), new ServerHelper.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            loading.setVisibility(View.GONE);
                            submit.setEnabled(true);
                            try {
                                IrancellSimpleResponse simpleResponse = new Gson().fromJson(response, IrancellSimpleResponse.class);
                                if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful) {

                                    // With a Successful status, Param "Successful" continues to
                                    // the purchase and "UnSubscribe" shows a failure toast. Any
                                    // other Param only unlocks the UI.
                                    if (simpleResponse.Param.equalsIgnoreCase("Successful")) {
                                        // registerPurchase locks the UI again, because it was just
                                        // unlocked above.
                                        registerPurchase();
                                    } else if (simpleResponse.Param.equalsIgnoreCase("UnSubscribe")) {
                                        ToastHelper.Show(getString(R.string.signup_unsuccessful), IrancellEnterActivationCodeActivity.this);
                                    }
                                } else {
                                    ToastHelper.Show(simpleResponse.Param, IrancellEnterActivationCodeActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHelper.Show(getString(R.string.error_receive_data), IrancellEnterActivationCodeActivity.this);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.setVisibility(View.GONE);
                            submit.setEnabled(true);
                        }
                    });
                } else {
                    ToastHelper.Show(getString(R.string.incorrect_activation_code), IrancellEnterActivationCodeActivity.this);
                }

            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irancell_enter_activation_code);
        // The code is read once at creation and is null if the intent lacks the extra.
        approveCode = getIntent().getStringExtra(ApproveCode);
        setUpElements();
        setUpOnClicks();
        loadData();
    }

    private void registerPurchase() {
        loading.setVisibility(View.VISIBLE);
        submit.setEnabled(false);
        RegisterPurchase registerPurchase = new RegisterPurchase();
        registerPurchase.PhoneNumber = AuthenticateHelper.getUserPhone(this);
        registerPurchase.Store_Id = MyApplication.getInstance().login.getStoreId().getIntValue();
        Device device = new Device();

        device.Device_Id = DeviceHelper.GetDeviceID(this);

        device.Device_Model = DeviceHelper.GetDeviceModel();
        device.Device_Token = FirebaseInstanceId.getInstance().getToken();
        device.OS_Model = DeviceHelper.GetOsName();
        device.OS_Version = DeviceHelper.GetOsVersion();

        try {
            // parseInt normalises the stored id, so "007" becomes "7". A null or non-numeric id
            // throws NumberFormatException, which is caught below and leaves User_Id unset.
            String userId = String.valueOf(Integer.parseInt(AuthenticateHelper.getUserId(this)));
            if (userId == null) {
                userId = "";
            }
            device.User_Id = userId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerPurchase.Device = device;

        // The event is logged before the server call, so it is recorded whatever the registration
        // outcome. Any login that is not a LoginIrancell is labelled "MCI operator".
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemName(MyApplication.getInstance().login instanceof LoginIrancell ? "Irancell operator" : "MCI operator")
                .putCustomAttribute("PhoneNumber", AuthenticateHelper.getUserPhone(this)));

        // The request body is the Gson JSON form of registerPurchase, including the nested Device.
        ServerHelper.getInstance(this).registerPurchase(new Gson().toJson(registerPurchase), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                submit.setEnabled(true);
                try {
                    SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);

                    // Only ID "200" proceeds; any other ID just unlocks the UI silently. The same
                    // reply is then parsed again into Profile.serverResponseLoginHelper to reach
                    // Info.
                    if (simpleResponse.ID.equals("200")) {
                        Profile.serverResponseLoginHelper registerResponse = new Gson().fromJson(response, Profile.serverResponseLoginHelper.class);

                        AuthenticateHelper.setUserId(IrancellEnterActivationCodeActivity.this, String.valueOf(registerResponse.Info.User_Id));
                        AuthenticateHelper.setUserId(IrancellEnterActivationCodeActivity.this, String.valueOf(registerResponse.Info.User_Id));
                        MyApplication.getInstance().login.setLoginType(IrancellEnterActivationCodeActivity.this, LoginType.SMS);
                        Intent intent = new Intent(IrancellEnterActivationCodeActivity.this, ActivityFeature.class);
                        // Clearing the task means Back from ActivityFeature cannot return to the
                        // subscription screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The user profile is saved only when the reply carries a non-empty Email.
                        if (!TextUtils.isEmpty(registerResponse.Info.Email)) {
                            SharedPreferencesHelper.SetUser(IrancellEnterActivationCodeActivity.this, registerResponse.Info);
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // A parse failure, or a reply with a null ID, shows an error and closes this
                    // screen.
                    ToastHelper.Show(getString(R.string.error_receive_data), IrancellEnterActivationCodeActivity.this);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                submit.setEnabled(true);
                // Network errors are only printed, after the UI is unlocked.
                error.printStackTrace();
            }
        });
    }

    private class Info {
        int User_Id;

    }

    private class RegisterResponse extends SimpleResponse {
        Info Info;

    }
}
