/*
 * Hosts the sign-in fragments in one container and acts as their listener. Each callback either
 * pushes the next fragment onto the back stack through show, or ends through done. Profiles from
 * Google or email sign-up are saved with SharedPreferencesHelper before done runs. The first page
 * is added only when the container is empty, so a recreated activity keeps the fragment the system
 * restored.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.model.Profile;

/**
 * Sign-in and sign-up: the first page offers both and use without sign-up; each choice opens
 * its page over it, and back returns to the page before.
 */
public class ActivityEnter extends TenthActivity implements FragmentFirstPage.OnOptionSelected, FragmentFirstPage.OnNoSignUpListener,
        FragmentLoginMethod.OnLoginByEmailListener, FragmentLoginMethod.OnNotRegisterdSelected, FragmentLoginMethod.OnLoginDoneListener,
        FragmentLoginMethod.OnLoginMethodBackPressListener, FragmentLogin.onLoggedListener,
        FragmentSignUpMethod.OnSignupByGoogleDoneListener, FragmentSignUpMethod.OnRegisteredListener,
        FragmentSignUpMethod.OnSignupByEmailSelectedListener, FragmentSignUpMethod.OnSignUpMethodBackPressListener,
        FragmentSignUp.OnSignupDoneListener, FragmentSignUp.OnRegistredSelected {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
    }

    @Override
    public void setUpElementsWithData() {
    }

    @Override
    public void setUpOnClicks() {
    }

    @Override
    public void loadData() {
        // After recreation, the restored fragment is already in the container, and adding another
        // would stack a second first page.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_enter_container) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.activity_enter_container, new FragmentFirstPage()).commit();
    }

    /**
     * Replaces the current page and records the swap in the back stack, so back returns to the
     * page that was showing. The first page is added without a back-stack entry, so back from it
     * leaves the activity.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_enter_container, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Signed in, or going on without an account: the first run goes on to the home feed, otherwise
     * the screen that asked for the account comes back.
     */
    private void done() {
        // Either the FIRST_TIME extra or being the task's only activity leaves nothing behind to
        // return to, so the home feed starts in a cleared task; otherwise finishing reveals the
        // launching screen.
        if (getIntent().getBooleanExtra("FIRST_TIME", false) || isTaskRoot()) {
            Intent intent = new Intent(this, ActivityFeature.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onOptionSelected(FragmentFirstPage.Options option) {
        if (option == FragmentFirstPage.Options.login)
            show(new FragmentLoginMethod());
        else if (option == FragmentFirstPage.Options.signup)
            show(new FragmentSignUpMethod());
    }

    @Override
    public void onNoSignUpListener() {
        done();
    }

    @Override
    public void onLoginByEmailListener() {
        show(new FragmentLogin());
    }

    @Override
    public void onNotRegisterdSelected() {
        // A "not registered" choice on the login page opens the sign-up choices as a new page;
        // onRegisterdSelectedListener does the reverse.
        show(new FragmentSignUpMethod());
    }

    @Override
    public void onLoginDoneListener() {
        done();
    }

    @Override
    public void onLoginMethodBackPressListener() {
        // Fragment back buttons go through onBackPressed, which pops the back stack like the
        // system back key.
        onBackPressed();
    }

    @Override
    public void onLogged() {
        done();
    }

    @Override
    public void onSignUpGoogleDone(Profile p) {
        // The Google profile is stored before done, so the user is saved whether done opens the
        // home feed or returns to the earlier screen.
        SharedPreferencesHelper.SetUser(this, p);
        done();
    }

    @Override
    public void onRegisterdSelectedListener() {
        show(new FragmentLoginMethod());
    }

    @Override
    public void OnSignupByEmailSelectedListener(Profile p) {
        // The profile from the method page is handed to the email form through newInstance.
        show(FragmentSignUp.newInstance(p));
    }

    @Override
    public void onSignUpBackPressListener() {
        onBackPressed();
    }

    @Override
    public void onSignUpDoneListener(Profile user) {
        SharedPreferencesHelper.SetUser(this, user);
        done();
    }

    @Override
    public void onRegisterdListener() {
        show(new FragmentLoginMethod());
    }
}
