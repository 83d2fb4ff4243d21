/*
 * Shows a recipe's cooking time as hh:mm:ss before counting starts, then hands the time, name and
 * id on to ActivityTimerCounting. The time is read once in setUpElements, formatted in
 * setUpElementsWithData, and forwarded unchanged when the start button is pressed.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.CountDownCustomized;

public class ActivityTimer extends TenthActivity {
    View act_timer_btn_start_cook_containers;
    View cardview_first_timer_page_contaner;
    TextView time_hour_min_sec;
    int total_time_in_minute;
    CountDownCustomized countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=Bundle.EMPTY)
            setContentView(R.layout.activity_timer);

        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
    }

    @Override
    public void setUpElements() {
        // Minutes from the RECIPE_TIME extra, or -1 if the extra is missing.
        total_time_in_minute = getIntent().getIntExtra("RECIPE_TIME", -1);
        time_hour_min_sec = (TextView) findViewById(R.id.time_hour_min_sec);
        act_timer_btn_start_cook_containers = findViewById(R.id.act_timer_btn_start_cook_containers);
        cardview_first_timer_page_contaner = findViewById(R.id.cardview_first_timer_page_contaner);
    }

    @Override
    public void setUpElementsWithData() {

        // Minutes become milliseconds, then hours, minutes and seconds are peeled off in turn; for
        // 90 minutes, 5,400,000 ms gives 1 hour, the remaining 1,800,000 ms gives 30 minutes and 0
        // seconds, shown as "01:30:00".
        long remaing_ = total_time_in_minute*60*1000;
        long remaing = remaing_;
        long second = 1000;
        long minute = second * 60;
        long hour = minute * 60;
        long hours = remaing / hour;
        remaing = remaing % hour;
        long minutes = remaing / minute;
        remaing = remaing % minute;
        long seconds = remaing / second;
        String time_remaint = String.format("%02d:%02d:%02d",
                hours, minutes, seconds);
        time_hour_min_sec.setText(time_remaint);
    }

    @Override
    public void setUpOnClicks() {
        act_timer_btn_start_cook_containers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same extras are passed through, and finish removes this screen so going back
                // from the counting screen does not return here.
                Intent intent = new Intent(ActivityTimer.this, ActivityTimerCounting.class);
                intent.putExtra("RECIPE_TIME", total_time_in_minute);
                intent.putExtra("RECIPE_NAME",getIntent().getStringExtra("RECIPE_NAME"));
                intent.putExtra("RECIPE_ID",getIntent().getIntExtra("RECIPE_ID",-1));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Nothing is fetched; all data comes from the intent.
     */
    @Override
    public void loadData() {

    }
}
