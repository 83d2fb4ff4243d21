/*
 * Offers the sign-up choices screen: Google, email, an already-registered link and a back button,
 * each wired in onCreateView to a click listener that forwards to the hosting activity. onAttach
 * requires the activity to implement all four callback interfaces and stores it under each, and
 * onDetach clears them. The Google path builds a GoogleApiClient on its first click and launches
 * the sign-in intent. On a successful result, onActivityResult builds a Profile from the account
 * and hands it to the email-selected callback, while the email path hands that same callback null.
 * The client is stopped and disconnected before either hand-off and again in onDestroy.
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

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.GoogleApisHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.model.Profile;

public class FragmentSignUpMethod extends Fragment {
    /**
     * Request code passed to startActivityForResult for the Google sign-in intent;
     * onActivityResult acts only on results carrying this code.
     */
    private static final int SIGN_IN_REQUEST = 10015;

    /**
     * Built lazily on the first Google click and reused afterwards; null until then and again
     * after onDetach.
     */
    private GoogleApiClient mGoogleApiClient;
    private OnSignupByGoogleDoneListener SignupDoneListener;
    private OnRegisteredListener RegisterdSelectedListener;
    private OnSignupByEmailSelectedListener SignUpByEmailListener;
    private OnSignUpMethodBackPressListener BackPressListener;
    /**
     * Profile built from the Google account in onActivityResult; the signup response listener
     * writes the server's user id into it, so it must be set before that listener runs.
     */
    private Profile User;


    /**
     * Parses the reply twice with Gson. The first pass uses the small Title/ID shape to read the
     * status. When ID is the string "200" or "201", a second pass uses the full login shape to
     * take Info.User_Id. Any other ID shows the server's Title as a toast, so that message text
     * comes from the reply.
     */
    private ServerHelper.ResponseListener SignupResponseListener = new ServerHelper.ResponseListener() {
        @Override
        public void onResponse(String response) {
            serverResponseSignUpHelper signUpResponse = new Gson().fromJson(response, serverResponseSignUpHelper.class);

            if (signUpResponse.ID.equals("200") || signUpResponse.ID.equals("201"))
            {
                Profile.serverResponseLoginHelper allData = new Gson().fromJson(response, Profile.serverResponseLoginHelper.class);

                User.User_Id = allData.Info.User_Id;
                SignupDoneListener.onSignUpGoogleDone(User);
            } else
                Toast.makeText(getActivity(), signUpResponse.Title, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A transport or HTTP failure shows a fixed localized message rather than anything
            // from the server.
            Toast.makeText(getActivity(), getString(R.string.Error_signup_Sanaz_failed), Toast.LENGTH_LONG).show();
        }
    } ;

    private View.OnClickListener EmailClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops the automatic lifecycle management tied to the activity and disconnects, so a
            // client started by an earlier Google attempt does not stay connected once the user
            // switches to email.
            if (mGoogleApiClient!=null) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }

            // Null means no prefilled profile; the Google path calls this same callback with a
            // filled one.
            SignUpByEmailListener.OnSignupByEmailSelectedListener(null);
        }
    };

    private View.OnClickListener BackImageView_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BackPressListener.onSignUpBackPressListener();
        }
    };

    private GoogleApiClient.OnConnectionFailedListener googleSignInFailed = new GoogleApiClient.OnConnectionFailedListener() {

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        }
    };

    private View.OnClickListener GoogleClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The helper may return null; the second check then skips launching sign-in, so the
            // click has no visible effect.
            if(mGoogleApiClient==null)
                mGoogleApiClient=new GoogleApisHelper().getSignInApiClient(getActivity(),googleSignInFailed);

            if (mGoogleApiClient!=null) {
                Intent googleSignIntIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                // The outcome comes back through onActivityResult tagged with SIGN_IN_REQUEST.
                startActivityForResult(googleSignIntIntent, SIGN_IN_REQUEST);
            }
        }
    };

    private View.OnClickListener Registerd_Clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RegisterdSelectedListener.onRegisterdSelectedListener();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up_method, container, false);

        // The four clickable areas of the layout map one to one onto the listener fields above.
        rootView.findViewById(R.id.register_method_google_layout).setOnClickListener(GoogleClicked);
        rootView.findViewById(R.id.register_method_email_layout).setOnClickListener(EmailClicked);
        rootView.findViewById(R.id.register_method_registerd).setOnClickListener(Registerd_Clicked);
        rootView.findViewById(R.id.register_method_back).setOnClickListener(BackImageView_Click);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // Each of the four callback interfaces is checked in turn, and the first one the context
        // lacks throws a RuntimeException, so a host missing any of them fails as soon as the
        // fragment attaches.
        super.onAttach(context);

        if(context instanceof OnSignupByGoogleDoneListener)
            SignupDoneListener=(OnSignupByGoogleDoneListener)context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnSignupByGoogleDoneListener");

        if(context instanceof OnRegisteredListener)
            RegisterdSelectedListener =(OnRegisteredListener)context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnSignupByGoogleDoneListener");

        if(context instanceof OnSignupByEmailSelectedListener)
            SignUpByEmailListener =(OnSignupByEmailSelectedListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnSignupByEmailSelectedListener");

        if (context instanceof OnSignUpMethodBackPressListener)
            BackPressListener=(OnSignUpMethodBackPressListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnSignUpMethodBackPressListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the client and every reference to the host so none outlives the attachment;
        // onDestroy runs before this, so it still sees the client to disconnect.
        mGoogleApiClient = null;
        SignupDoneListener=null;
        RegisterdSelectedListener=null;
        BackPressListener=null;
        SignUpByEmailListener=null;
    }

    /**
     * Implemented by the host activity; receives a profile completed with the server's user id.
     */
    public interface OnSignupByGoogleDoneListener
    {
        void onSignUpGoogleDone(Profile p);
    }

    public interface OnSignUpMethodBackPressListener
    {
        void onSignUpBackPressListener();
    }

    /**
     * Implemented by the host; receives null from the email button or a Google-derived profile
     * after a successful sign-in.
     */
    public interface OnSignupByEmailSelectedListener
    {
        void OnSignupByEmailSelectedListener(Profile p);
    }

    public interface OnRegisteredListener
    {
        void onRegisterdSelectedListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes reach only the superclass call above.
        if (requestCode == SIGN_IN_REQUEST) {
            try {
                // Any exception while reading the result or the account, including a null result,
                // lands in the catch below and shows the same message as an unsuccessful sign-in.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    // Only the email and display name come from the account; the user type is
                    // marked as google.
                    User=new Profile(acct.getEmail(),null,acct.getDisplayName(),null, Profile.UserTypes.google);


                    if (mGoogleApiClient!=null) {
                        mGoogleApiClient.stopAutoManage(getActivity());
                        mGoogleApiClient.disconnect();
                    }

                    // A successful Google sign-in is forwarded through the email-selected callback
                    // with the filled profile, not through SignupDoneListener.
                    SignUpByEmailListener.OnSignupByEmailSelectedListener(User);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.Error_login_method_google_auto_failed), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                Toast.makeText(getActivity(), getString(R.string.Error_login_method_google_auto_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where Google was never clicked and no client was built.
        if (mGoogleApiClient!=null)
        {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }

        super.onDestroy();
    }

    /**
     * Gson fills Title and ID by matching these field names to the reply's JSON keys; ID carries
     * the status code as a string.
     */
    public class serverResponseSignUpHelper
{
    public String Title;
    public String ID;
}
}
