/*
 * A help screen whose only control, the back view, closes the activity.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.view.View;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;

public class ActivityHelpIcon extends TenthActivity {
    View activity_back;

    @Override
    public void setUpElements() {
        activity_back = findViewById(R.id.activity_back);
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_help_icon);
        }
        // Views are looked up before click wiring, because setUpOnClicks uses activity_back.
        setUpElements();
        setUpOnClicks();
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behavior, which closes the screen like the back view does.
        super.onBackPressed();
    }
}
