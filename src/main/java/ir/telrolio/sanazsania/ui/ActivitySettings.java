/*
 * Hosts the settings fragment in the shared enter layout. onCreate runs the four setup hooks in a
 * fixed order, and only loadData does any work.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;

/**
 * Font size, line spacing and font type, set in FragmentSettings.
 */
public class ActivitySettings extends TenthActivity {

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
        // A recreated activity already has the restored fragment in the container, so adding only
        // when it is empty keeps a second copy from stacking on top.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_enter_container) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.activity_enter_container, FragmentSettings.newInstance()).commit();
    }
}
