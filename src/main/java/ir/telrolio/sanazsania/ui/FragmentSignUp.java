/*
 * Collects a new user's name, email, phone and password, validates them, and submits them to the
 * server, then reports the created user to the hosting activity. The host must implement both
 * listener interfaces, or onAttach throws. A confirm click runs CollectData, then DataValidate,
 * then, when the current login allows free content, a store check on the phone number, and finally
 * callSignup. When the server answers with ID "200" it fills in the User_Id and hands the profile
 * back through OnSignupDoneListener. Other outcomes are shown as toasts. A tap on the page
 * background hides the soft keyboard.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.Irancell.IrancellEnterNumberActivity;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.model.Profile;
import ir.telrolio.sanazsania.model.StoreId;

public class FragmentSignUp extends Fragment {

    /**
     * Both listeners are set from the host in onAttach and cleared in onDetach.
     */
    private OnSignupDoneListener SignUpDoneListener;
    private OnRegistredSelected RegisterdSelectedListener;
    /**
     * Set by newInstance only to pre-fill the form. A confirm click then replaces it with a fresh
     * Profile built from the inputs, and onDetach clears it.
     */
    protected Profile UserData;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param user Profile Info that defined prior to it
     * @return A new instance of fragment FragmentSignUp.
     */
    public static FragmentSignUp newInstance(Profile user) {
        FragmentSignUp fragment = new FragmentSignUp();
        // Stored in a field rather than the fragment arguments, so it is only present in this
        // instance.
        fragment.UserData = user;
        return fragment;
    }

    public FragmentSignUp() {
        // Required empty public constructor

    }

    /**
     * method is used for checking valid email id format.
     *
     * @param target : text to check
     * @return true for valid false for invalid
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // Needs a full match of the whole text; empty or null input has already returned
            // false.
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private View.OnClickListener RegistredLayout_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RegisterdSelectedListener.onRegisterdListener();
        }
    };

    private ServerHelper.ResponseListener SignupResponseListener = new ServerHelper.ResponseListener() {
        @Override
        public void onResponse(String response) {
            try {
                // The response is parsed twice: first generically to read ID and Title, then, only
                // on ID "200", as a login response to take the new User_Id. A parse failure shows
                // the receive-data error.
                FragmentSignUpMethod.serverResponseSignUpHelper serverResponseSignUpHelper = new Gson().fromJson(response, FragmentSignUpMethod.serverResponseSignUpHelper.class);
                // A null ID raises an exception inside the try, so it ends in the receive-data
                // toast like malformed JSON.
                if (serverResponseSignUpHelper.ID.equals("200")) {
                    Profile.serverResponseLoginHelper allData = new Gson().fromJson(response, Profile.serverResponseLoginHelper.class);
                    // Only User_Id comes from the server; the rest of the profile is what the user
                    // typed.
                    UserData.User_Id = allData.Info.User_Id;

                    SignUpDoneListener.onSignUpDoneListener(UserData);

                } else {
                    ToastHelper.Show(serverResponseSignUpHelper.Title , getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.Show(MyApplication.getInstance().getString(R.string.error_receive_data), MyApplication.getInstance());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Used for request failures such as network errors; the signup-failed message is shown
            // as a long toast on the application context.
            Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                    getString(R.string.Error_signup_Sanaz_failed), Toast.LENGTH_LONG).show();
        }
    };

    private View.OnClickListener Applay_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces any pre-filled profile, so the data sent is always what the fields contain
            // at click time.
            UserData = CollectData(); //send data from input to UserData..
            if (DataValidate(UserData)) {
//Ok
                if (MyApplication.login.isAllowedToSeeFreeContent()) {
                    ServerHelper.getInstance(getContext()).checkStore(UserData.Phone, null, new ServerHelper.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);

                                if (simpleResponse.ID.equalsIgnoreCase("202") || simpleResponse.ID.equalsIgnoreCase("203")) {
                                    callSignup();
                                } else if (simpleResponse.ID.equalsIgnoreCase("200")) {
                                    IrancellEnterNumberActivity.StoreResponse storeResponse = new Gson().fromJson(response, IrancellEnterNumberActivity.StoreResponse.class);

                                    if (StoreId.fromInt(storeResponse.Info.Store_Id) == MyApplication.getInstance().login.getStoreId()) {
                                        callSignup();
                                    } else {
                                        ToastHelper.Show(getString(R.string.no_store_purchase), getContext());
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
                            ToastHelper.Show(getString(R.string.error_receive_data), getContext());
                        }
                    });
                } else {
                    callSignup();
                }
            } else {
//Not Ok
                if (!UserData.Phone.isEmpty() && (UserData.Phone.length() == 11)) {
                    if (!isValidEmail(UserData.Email)) {
                        ToastHelper.Show(getString(R.string.enter_email_correctly), getContext());
                    } else {
                        Toast.makeText(getContext(),
                                getString(R.string.Error_signup_empty_fields), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastHelper.Show(getString(R.string.please_enter_phone_correctly), getContext());
                }
            }
        }
    };

    void callSignup() {
        // Sends the current UserData; the result arrives in SignupResponseListener.
        ServerHelper.getInstance(getActivity()).SignUpUser(UserData, false, SignupResponseListener);
    }

    private View.OnClickListener page_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // When nothing has focus, getCurrentFocus returns null and the exception is
                // swallowed, so the tap does nothing.
                if (getActivity().getCurrentFocus().getWindowToken() != null
                        ) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            0);
                }
            } catch (Exception e) {

            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        view.findViewById(R.id.signUp_applay_txt).setOnClickListener(Applay_click);
        view.findViewById(R.id.signup_registerd).setOnClickListener(RegistredLayout_click);
        view.findViewById(R.id.page_layout).setOnClickListener(page_onClickListener);
        // A profile given to newInstance fills in the name and email, and the email is then locked
        // against editing.
        if (UserData != null) {
            ((EditText) view.findViewById(R.id.signUp_name_etxt)).setText(UserData.Name);
            ((EditText) view.findViewById(R.id.signUp_email_etxt)).setText(UserData.Email);
            ((EditText) view.findViewById(R.id.signUp_email_etxt)).setEnabled(false);
        }

        // A phone number already known to AuthenticateHelper is filled in and locked.
        if (!AuthenticateHelper.getUserPhone(getContext()).equals("")){

            ((EditText) view.findViewById(R.id.signUp_phone_etxt)).setText(AuthenticateHelper.getUserPhone(getContext()));
            view.findViewById(R.id.signUp_phone_etxt).setEnabled(false);

        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity does not implement either callback, since the click
        // handlers call both without null checks.
        if (context instanceof OnSignupDoneListener) {
            SignUpDoneListener = (OnSignupDoneListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSignupDoneListener");
        }
        if (context instanceof OnRegistredSelected) {
            RegisterdSelectedListener = (OnRegistredSelected) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRegistredSelected");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SignUpDoneListener = null;
        RegisterdSelectedListener = null;
        UserData = null;
    }

    /**
     * Reads from getView(), so it must only run while the view exists, as it does from the confirm
     * click.
     */
    private Profile CollectData() {
        //Collect Data from Inputs and organise them to Profile object and return..
        String Name = ((EditText) getView().findViewById(R.id.signUp_name_etxt)).getText().toString();
        String Email = ((EditText) getView().findViewById(R.id.signUp_email_etxt)).getText().toString();
        String Phone = ((EditText) getView().findViewById(R.id.signUp_phone_etxt)).getText().toString();
        String Password = ((EditText) getView().findViewById(R.id.signUp_password_eTxt)).getText().toString();
        return new Profile(Email, Password, Name, Phone, Profile.UserTypes.email);
    }

    private boolean DataValidate(Profile user) {
        boolean result;
        // The phone must be exactly 11 characters; its content is not checked for digits. Phone
        // needs no null check because it always comes from an EditText.
        if (user.Name == null || user.Email == null || user.Password == null || user.Name.isEmpty() || user.Email.isEmpty() || user.Password.isEmpty() || (user.Phone.isEmpty()) || (user.Phone.length() != 11)
                )
            result = false;
        else {
            // Only called once all fields are filled, so the email format is the last thing
            // checked.
            if (!isValidEmail(user.Email)) {
                result = false;
            } else
                result = true;
        }
        return result;
    }


    /**
     * Implemented by the host activity, which receives the profile with its server-assigned
     * User_Id.
     */
    public interface OnSignupDoneListener {
        public void onSignUpDoneListener(Profile user);
    }

    /**
     * Implemented by the host activity, which is told when the user taps the already-registered
     * option.
     */
    public interface OnRegistredSelected {
        public void onRegisterdListener();
    }
}
