/*
 * Landing screen offering login, sign-up or use without an account, and passing each choice to the
 * hosting activity. onAttach requires the host to implement both OnOptionSelected and
 * OnNoSignUpListener and throws otherwise. The login and sign-up buttons share onClick, which maps
 * the clicked view id to an Options value. The no-sign-up text records that choice through
 * AuthenticateHelper before telling the host.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentFirstPage extends Fragment implements View.OnClickListener {

    private OnOptionSelected mListener;
    private OnNoSignUpListener NoSignUpListener;
    public FragmentFirstPage() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        setUpElements(view);
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so the click handlers can call the host later without further
        // checks.
        if (context instanceof OnOptionSelected)
            mListener = (OnOptionSelected) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginByEmailListener");
        if (context instanceof OnNoSignUpListener)
            NoSignUpListener = (OnNoSignUpListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnNoSignUpListener");

    }

    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setUpElements(View view) {
        view.findViewById(R.id.firstPage_login_btn).setOnClickListener(this);
        view.findViewById(R.id.firstPage_signup_btn).setOnClickListener(this);
        view.findViewById(R.id.firstPage_NoSignUp_txt).setOnClickListener(NoSignUPLayout_Click);
    }


    /**
     * Value passed to the host; none is sent when the clicked view id matches neither button.
     */
    public enum Options {
        signup, login,
        none
    }


    @Override
    public void onClick(View view) {
        Options option = Options.none;
        switch (view.getId()) {
            case R.id.firstPage_login_btn:
                option = Options.login;
                break;
            case R.id.firstPage_signup_btn:
                option = Options.signup;
                break;
        }
        // mListener is null after onDetach, so a click arriving then is dropped.
        if (mListener != null) {
            mListener.onOptionSelected(option);
        }
    }

    private View.OnClickListener NoSignUPLayout_Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The choice is recorded through AuthenticateHelper first, and only then is the host
            // told.
            AuthenticateHelper.setNoSignUpUsage(getContext());
            NoSignUpListener.onNoSignUpListener();
        }
    };

    public interface OnOptionSelected {
        void onOptionSelected(Options option);
    }

    public interface OnNoSignUpListener {
        void onNoSignUpListener();
    }

}
