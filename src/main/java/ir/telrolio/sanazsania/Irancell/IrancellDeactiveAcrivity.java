/*
 * Runs a two-button screen where each button sends one request about the stored user phone number
 * through the Irancell server helper, then routes on the JSON reply. The yes button sends an
 * unsubscribe request; a Successful status with Param "true" opens IrancellCharkhuneSDKActivity
 * and closes this screen. The no button sends an approve-number request; a Successful status with
 * Subscribe "Successful" opens the activation-code screen and hands it the code from the reply.
 * While a request is in flight the loading view shows and both buttons are disabled, and both
 * callbacks undo that. onCreate must inflate the layout before setUpElements looks up views, and
 * setUpOnClicks dereferences those fields.
 */
package ir.telrolio.sanazsania.Irancell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ServerHelperIrancell;
import ir.telrolio.sanazsania.helper.ToastHelper;

public class IrancellDeactiveAcrivity extends TenthActivity {

    /**
     * Both buttons are disabled together during any request, so only one request of either kind
     * runs at a time.
     */
    View yes, no;
    View loading ;
    @Override
    public void setUpElements() {
        yes = findViewById(R.id.activity_deactivate_yes);
        no = findViewById(R.id.activity_deactivate_no);

        loading =findViewById(R.id.loading);
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The UI is locked before sending, and both onResponse and onErrorResponse unlock
                // it again.
                loading.setVisibility(View.VISIBLE);
                no.setEnabled(false);
                yes.setEnabled(false);
                ServerHelperIrancell.getInstance(IrancellDeactiveAcrivity.this).unSubscribeRequest(AuthenticateHelper.getUserPhone(IrancellDeactiveAcrivity.this), new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {


                        // The UI is unlocked before parsing, so a malformed reply still leaves the
                        // buttons usable.
                        loading.setVisibility(View.GONE);
                        no.setEnabled(true);
                        yes.setEnabled(true);
                        try {
                            IrancellSimpleResponse simpleResponse = new Gson().fromJson(response, IrancellSimpleResponse.class);
                            // Success needs both the status enum and a Param of "true", compared
                            // ignoring case. For example, status Successful with Param "false"
                            // goes to the else branch and toasts "false".
                            if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful
                                    && simpleResponse.Param.equalsIgnoreCase(String.valueOf(true))) {
                                Intent intent = new Intent(IrancellDeactiveAcrivity.this, IrancellCharkhuneSDKActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastHelper.Show(simpleResponse.Param, IrancellDeactiveAcrivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This branch handles unparseable JSON, and also a null reply or null
                            // Param, which throw on dereference; the user sees a generic
                            // receive-data error.
                            ToastHelper.Show(getString(R.string.error_receive_data), IrancellDeactiveAcrivity.this);
                        }


                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network errors only unlock the UI; no message is shown.
                        loading.setVisibility(View.GONE);
                        no.setEnabled(true);
                        yes.setEnabled(true);

                    }
                });

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loading.setVisibility(View.VISIBLE);
                no.setEnabled(false);
                yes.setEnabled(false);
                ServerHelperIrancell.getInstance(IrancellDeactiveAcrivity.this).approveMobileNumber(AuthenticateHelper.getUserPhone(IrancellDeactiveAcrivity.this), new ServerHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {


                        loading.setVisibility(View.GONE);
                        no.setEnabled(true);
                        yes.setEnabled(true);
                        try {
                            IrancellSimpleResponse simpleResponse = new Gson().fromJson(response, IrancellSimpleResponse.class);
                            // Success needs a Successful status and the "Subscribe" value read
                            // through fromParam to equal "Successful", ignoring case.
                            if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful
                                    && simpleResponse.fromParam("Subscribe").equalsIgnoreCase("Successful")) {
                                Intent intent = new Intent(IrancellDeactiveAcrivity.this, IrancellEnterActivationCodeActivity.class);
                                // The code travels under the key that
                                // IrancellEnterActivationCodeActivity reads in its onCreate.
                                intent.putExtra(IrancellEnterActivationCodeActivity.ApproveCode, simpleResponse.fromParam("ApporoveCode"));
                                // Unlike the yes path, this screen is not finished, so Back
                                // returns here.
                                startActivity(intent);
                            } else {
                                ToastHelper.Show(simpleResponse.Param, IrancellDeactiveAcrivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.Show(getString(R.string.error_receive_data), IrancellDeactiveAcrivity.this);
                        }


                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loading.setVisibility(View.GONE);
                        no.setEnabled(true);
                        yes.setEnabled(true);

                    }
                });
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before setUpElements calls findViewById, and the fields must be set
        // before setUpOnClicks uses them.
        setContentView(R.layout.activity_irancell_deactive_acrivity);
        setUpElements();
        setUpOnClicks();
        loadData();
    }
}
