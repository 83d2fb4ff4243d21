/*
 * Launch screen that shows the splash layout and hands itself to the shared login object, which
 * moves the app on to its first real screen.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;

/**
 * The launcher: shows the logo while the login class decides where the app starts.
 */
public class ActivitySplash extends TenthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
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
        // The start tests expect this to leave the splash finishing, with help opened on a first
        // run and the feature screen on later runs.
        MyApplication.login.initialize(this);
    }
}
