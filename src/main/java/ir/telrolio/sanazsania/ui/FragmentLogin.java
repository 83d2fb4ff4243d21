/*
 * Login screen that checks that email and password are filled in and passes them to
 * AuthenticateHelper; login() lets other code start a login without this fragment's view. Both
 * paths share loginResponse: success hides the spinner and tells the host through
 * onLoggedListener, while failure re-enables the form and shows a toast. onAttach requires the
 * host to implement onLoggedListener. A separate link opens the password-reset page in a browser.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.model.Profile;

/*
* Responsible to show login page to users which they can eneter their usernam and password in it
* */
public class FragmentLogin extends Fragment implements View.OnClickListener {

    private onLoggedListener mListener;
    private TextView ApplayTxt;
    /**
     * Context given to login(), used for the failure toast when the fragment itself may have no
     * context.
     */
    private Context NotAttachedContext;
    View loading, forgetPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // set listener
        ApplayTxt = (TextView) view.findViewById(R.id.login_applay_btn);
        ApplayTxt.setOnClickListener(this);
        forgetPass = view.findViewById(R.id.login_registerd);
        // Opens the reset page with ACTION_VIEW, so the system picks the app that handles it.
        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://recipes-app.example/Account/resetpassword"));
                startActivity(browserIntent);
            }
        });
        loading = view.findViewById(R.id._loading);
        // Hidden until a login is submitted.
        loading.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onLoggedListener)
            mListener = (onLoggedListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement onLoggedListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface onLoggedListener {
        void onLogged();
    }

    /**
     * Both fields must be non-null and non-empty; their content is not otherwise checked.
     */
    private boolean checkValidation(Profile user) {
        boolean result = false;
        if (user.Email != null && !user.Email.isEmpty() && user.Password != null && !user.Password.isEmpty())
            result = true;
        return result;
    }
    /**
     * Entry point for callers outside this fragment's UI: the context is kept for the error toast,
     * and the caller's isGoogelMode is passed through unchanged.
     */
    public void login(Context contaxt, Profile mUser,boolean isGoogelMode) {
        NotAttachedContext = contaxt;
        AuthenticateHelper.LoginUser(NotAttachedContext, mUser, loginResponse,isGoogelMode);
    }
    /**
     * Shared by both login paths. Any response counts as success. A failure hides the loading view
     * and re-enables the apply button that onClick disabled. A login started through login() may
     * answer when the fragment has no view or host.
     */
    ServerHelper.ResponseListener loginResponse = new ServerHelper.ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (loading != null)
                loading.setVisibility(View.GONE);
            if (mListener != null)
                mListener.onLogged();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (loading != null)
                loading.setVisibility(View.GONE);
            // ApplayTxt is null when no view was created, and the context can be null; the catch
            // turns either case into a silent return.
            try {
                ApplayTxt.setEnabled(true);
                Context context;
                // The context from login() is preferred over getContext(), which is null while the
                // fragment is detached.
                if (NotAttachedContext != null)
                    context = NotAttachedContext;
                else
                    context = getContext();
                Toast.makeText(context, context.getString(R.string.Error_login_method_Sanaz_auto_failed), Toast.LENGTH_LONG).show();
            } catch (Exception e) {

            }
        }

    };

    @Override
    public void onClick(View view) {
        View parent = getView();
        String username = ((TextView) parent.findViewById(R.id.login_username_etxt)).getText().toString();
        String password = ((TextView) parent.findViewById(R.id.login_password_eTxt)).getText().toString();
        // checkValidation reads Email and Password from this Profile.
        Profile user = new Profile(username, password, null, null, Profile.UserTypes.email);




        if (checkValidation(user)) {
            // The button is disabled and the spinner shown before the request; onErrorResponse
            // undoes both, while success only hides the spinner.
            ApplayTxt.setEnabled(false);
            loading.setVisibility(View.VISIBLE);
            // Uses the activity as the context and isGoogelMode false, unlike login(), which takes
            // both from its caller.
            AuthenticateHelper.LoginUser(getActivity(), user, loginResponse,false);
        } else {
            Toast.makeText(getContext(), getString(R.string.Error_login_empty_fields), Toast.LENGTH_LONG).show();
        }

    }
}
