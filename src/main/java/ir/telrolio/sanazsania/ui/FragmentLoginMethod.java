/*
 * Shows a login screen with four choices: Google sign-in, email login, a not-registered path and
 * back. It passes all but Google to the hosting activity through callback interfaces, which
 * onAttach requires the context to implement. Google sign-in launches the Play services sign-in
 * intent, and onActivityResult builds a Profile from the returned account. Depending on
 * MyApplication.login, it then either signs up at once or first asks the server which store the
 * email belongs to. callSignup sends the profile, and loginResponse stores the returned user id,
 * logs the user in locally and tells the activity. The User field carries the profile from the
 * sign-in result to that reply.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.Irancell.IrancellEnterNumberActivity;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.GoogleApisHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.model.Profile;
import ir.telrolio.sanazsania.model.StoreId;

public class FragmentLoginMethod extends Fragment {

    private OnLoginByEmailListener LoginByEmailListener;
    private OnNotRegisterdSelected mNotRegisterdSelected;
    private OnLoginDoneListener LoginDoneListenr;
    private OnLoginMethodBackPressListener BackPressListener;
    /**
     * Built lazily on the first Google click and reused for later clicks; onDestroy stops and
     * disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Assigned only after a successful Google sign-in in onActivityResult; callSignup and
     * loginResponse read it, so a sign-up must never start before that assignment.
     */
    private Profile User;
    /**
     * Passed to startActivityForResult and matched in onActivityResult, so results for other
     * request codes skip the sign-in branch.
     */
    public static final int SIGN_IN_REQUEST = 10015;

    public static enum LoginOption{
        /**
         * the sign in method was email
         */
        email,
        /**
         * the sign in method was google
         */
        google,
        /**
         * nither selected
         */
        none,
    }
    public FragmentLoginMethod() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_methods, container, false);

        /// login by google
        view.findViewById(R.id.login_method_google_layout)
                .setOnClickListener(SignUpByGoogleLayout_Clicked);

        /// login by email
        view.findViewById(R.id.login_method_email_layout)
                .setOnClickListener(signUpLayout_clicked);

        /// login by registerd
        view.findViewById(R.id.login_method_registerd)
                .setOnClickListener(registerdLayout_clicked);

        /// Log in and register page Back button
        view.findViewById(R.id.login_method_back)
                .setOnClickListener(BackImageView_Click);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each of the four checks throws a RuntimeException when the host lacks the interface, so
        // the activity must implement all four before the fragment can attach; the click handlers
        // then call these fields without null checks.
        if (context instanceof OnLoginByEmailListener) {
            LoginByEmailListener = (OnLoginByEmailListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginByEmailListener");
        }

        if (context instanceof OnNotRegisterdSelected) {
            mNotRegisterdSelected = (OnNotRegisterdSelected) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNotRegisterdSelected");
        }

        if (context instanceof OnLoginDoneListener) {
            LoginDoneListenr = (OnLoginDoneListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginDoneListener");
        }

        if (context instanceof OnLoginMethodBackPressListener){
            BackPressListener = (OnLoginMethodBackPressListener) context;
        }else{
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginMethodBackPressListener");
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoginByEmailListener = null;
        mNotRegisterdSelected = null;
        BackPressListener = null;
    }

    ServerHelper.ResponseListener loginResponse = new ServerHelper.ResponseListener() {
        @Override
        public void onResponse(String response) {

            // Gson returns null for an empty reply, and a reply without Info leaves Info null;
            // both cases go to the else branch below.
            Profile.serverResponseLoginHelper allData = new Gson().fromJson(response, Profile.serverResponseLoginHelper.class);

            if (allData != null && allData.Info != null) {

                // The server's id is copied into the profile before LoginUser persists it, so the
                // stored login carries the server-side user id.
                User.User_Id = allData.Info.User_Id;

                AuthenticateHelper.LoginUser(getContext(), User, null, true);
                LoginDoneListenr.onLoginDoneListener();

            } else {
                // Reuses the error path with a null VolleyError; onErrorResponse ignores its
                // argument and only shows the connection-error toast.
                onErrorResponse(null);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            Toast.makeText(getActivity(), getString(R.string.connecting_error), Toast.LENGTH_LONG).show();
        }
    };

    private View.OnClickListener signUpLayout_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginByEmailListener.onLoginByEmailListener();
        }
    };

    private View.OnClickListener registerdLayout_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mNotRegisterdSelected.onNotRegisterdSelected();
        }
    };
    /**
     * Passed to the helper when the Google API client is built, and called if that client cannot
     * connect.
     */
    private GoogleApiClient.OnConnectionFailedListener googleSignInFailed = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Toast.makeText(getContext(), getContext().getString(R.string.Error_login_method_google_auto_failed), Toast.LENGTH_LONG).show();

        }
    };

    private View.OnClickListener SignUpByGoogleLayout_Clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The client is created only once; if the helper returns null, the check below skips
            // the launch and the click does nothing.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApisHelper()
                        .getSignInApiClient(getActivity(), googleSignInFailed);
            }

            if (mGoogleApiClient != null) {
                Intent googleSignIntIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult with SIGN_IN_REQUEST.
                startActivityForResult(googleSignIntIntent, SIGN_IN_REQUEST);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == SIGN_IN_REQUEST) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Any unsuccessful result, including a cancelled account picker, only shows a toast
            // and leaves User unchanged.
            if (result.isSuccess()) {

                /// if user google login was successfull we pass the userinformatin to User object
                GoogleSignInAccount acct = result.getSignInAccount();
                // Only email, display name and the google user type come from the account; the
                // other two profile fields stay null.
                User = new Profile(acct.getEmail(), null, acct.getDisplayName(), null, Profile.UserTypes.google);

                // When the login state does not allow free content, sign-up runs directly;
                // otherwise the email is first checked against the server's store record.
                if (!MyApplication.login.isAllowedToSeeFreeContent()) {
                    callSignup();


                }else {
                    ServerHelper.getInstance(getContext()).checkStore(null, User.Email, new ServerHelper.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);

                                // ID "202" or "203" signs up at once. ID "200" signs up only if
                                // the reported store matches. Any other ID shows the server's
                                // Title, and no sign-up happens.
                                if ((simpleResponse.ID.equalsIgnoreCase("202") || simpleResponse.ID.equalsIgnoreCase("203"))) {

                                    callSignup();

                                } else if (simpleResponse.ID.equalsIgnoreCase("200")) {

                                    // The same reply is parsed again as the richer StoreResponse
                                    // type to read Info.Store_Id, which StoreId.fromInt converts.
                                    IrancellEnterNumberActivity.StoreResponse storeResponse = new Gson().fromJson(response, IrancellEnterNumberActivity.StoreResponse.class);

                                    StoreId id = StoreId.fromInt(storeResponse.Info.Store_Id);

                                    // Sign-up goes ahead only when the store recorded for this
                                    // email equals the store the app is logged into; otherwise the
                                    // user sees the no-store-purchase toast.
                                    if (id == MyApplication.getInstance().login.getStoreId()) {

                                        callSignup();

                                    } else {

                                        ToastHelper.Show( getString(R.string.no_store_purchase), getContext());
                                    }

                                } else {
                                    ToastHelper.Show(simpleResponse.Title, getContext());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHelper.Show(getString(R.string.error_receive_data), getContext());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                }

            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.Error_login_method_google_auto_failed), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Sends the current User with the flag set to true, and routes the reply to loginResponse; it
     * relies on User already holding the signed-in profile.
     */
    void callSignup() {
        ServerHelper.getInstance(getActivity()).SignUpUser(User, true, loginResponse);
    }

    @Override
    public void onDestroy() {
        // stopAutoManage and disconnect are wrapped so that any exception is only printed and
        // super.onDestroy still runs.
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        super.onDestroy();
    }

    public interface OnLoginByEmailListener {
        void onLoginByEmailListener();
    }

    public interface OnNotRegisterdSelected {

        void onNotRegisterdSelected();
    }

    public interface OnLoginDoneListener {

        void onLoginDoneListener();
    }

    private View.OnClickListener BackImageView_Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BackPressListener.onLoginMethodBackPressListener();
        }
    };

    public interface OnLoginMethodBackPressListener {
        void onLoginMethodBackPressListener();
    }


}
