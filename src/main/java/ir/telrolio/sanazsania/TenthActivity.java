/*
 * Base class for the app's screens. On create, restart and resume each screen registers itself
 * with MyApplication.setcontext, so the application holds the latest activity. On resume it also
 * reports a screen view named after the concrete class. Subclasses supply four setup hooks;
 * IrancellCharkhuneSDKActivity, for example, calls three of them after setting its layout.
 */
package ir.telrolio.sanazsania;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class TenthActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public FloatingActionButton fabTimer;
    /**
     * Static, so one tracker is shared by every screen. It is set in onCreate before onResume uses
     * it.
     */
    private static Tracker mTracker;

    PersistableBundle persistentState;
    Bundle savedInstanceState;
    boolean loaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyApplication.getInstance().setcontext(this);
        this.savedInstanceState = savedInstanceState;
        // Compares by reference with the shared Bundle.EMPTY instance. A null bundle or a restored
        // bundle differs from it, so super.onCreate runs in both cases.
        if (savedInstanceState != Bundle.EMPTY) {
            loaded = true;
            super.onCreate(savedInstanceState);
        }
        mTracker = MyApplication.getInstance().getDefaultTracker();

    }

    @Override
    protected void onRestart() {
        MyApplication.getInstance().setcontext(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        MyApplication.getInstance().setcontext(this);
        mTracker.setScreenName(this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes a drawer open on the right edge. Exceptions are logged to
            // Crashlytics instead of crashing the screen.
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public abstract void setUpElements();

    public abstract void setUpElementsWithData();

    public abstract void setUpOnClicks();

    public abstract void loadData();

}
