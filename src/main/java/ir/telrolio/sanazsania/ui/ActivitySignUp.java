/*
 * Shows the sign-up fragment full screen and acts on its two callbacks. A finished sign-up stores
 * the profile and restarts the app at the feature screen, while the already-registered choice just
 * closes this screen.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.model.Profile;

/**
 * The sign-up form on its own screen, opened from the older login screen.
 */
public class ActivitySignUp extends TenthActivity implements FragmentSignUp.OnSignupDoneListener, FragmentSignUp.OnRegistredSelected {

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
        // Add the fragment only on a fresh start; after recreation the fragment manager has
        // already restored it.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_enter_container) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.activity_enter_container, FragmentSignUp.newInstance(null)).commit();
    }

    @Override
    public void onSignUpDoneListener(Profile user) {
        SharedPreferencesHelper.SetUser(this, user);
        Intent intent = new Intent(this, ActivityFeature.class);
        // NEW_TASK with CLEAR_TASK drops every screen beneath, so Back from the feature screen
        // cannot return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRegisterdListener() {
        // Closing returns to whichever screen lies beneath this one.
        finish();
    }
}
