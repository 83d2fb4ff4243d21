/*
 * Runs the cooking countdown screen, with the timer state itself kept by the Timer helper rather
 * than in this activity. onCreate takes the recipe name and id from the extras or from the saved
 * timer, loadData settles the total minutes, and setUpElementsWithData shows the current state.
 * The play/pause and stop buttons start, pause, resume or stop the timer through Timer.
 * seekUpdation reads the remaining time from Timer and reposts itself every second through a
 * Handler while the timer runs, updating the text and progress bar; onDestroy removes the pending
 * tick.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.Timer;
import ir.telrolio.sanazsania.helper.Utils;

public class ActivityTimerCounting extends TenthActivity {
    FloatingActionButton playPaus;
    View stop;
    View close;
    SeekBar seekBar;
    TextView timeRemaining;
    /**
     * Total duration in minutes; stays -1 until loadData sets it, and is turned into milliseconds
     * when starting the timer or showing the stopped state.
     */
    public int toltalTime = -1;
    View drawer;
    ActionBarDrawerToggle drawerToggle;
    Handler seekHandler;
    Runnable runnable;
    String recipeName;
    int recipeId;
    /**
     * True when the screen is recreated from saved state; loadData uses it so a recreated screen
     * does not stop the running timer.
     */
    boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Slides in from the bottom; onPause sets the matching slide-out.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_nowhere);
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
        if (savedInstanceState != Bundle.EMPTY)
            setContentView(R.layout.activity_timer_counting);
        recipeName = getIntent().getStringExtra("RECIPE_NAME");
        recipeId = getIntent().getIntExtra("RECIPE_ID", -1);
        if (recipeName == null) {// no extras: take the recipe from the saved timer
            recipeName = Timer.getRecipeName(this);
            recipeId = Timer.getRecipeId(this);
        }

        TextView recipTitle = (TextView) findViewById(R.id.activity_timer_counting_recipe_name);
        recipTitle.setText(recipeName);

        // A single Runnable instance is reused for every tick, so onDestroy can remove exactly the
        // pending callback.
        runnable = new Runnable() {
            @Override
            public void run() {
                seekUpdation();
            }
        };
        // loadData must run before setUpElementsWithData, because the stopped branch there formats
        // toltalTime.
        setUpElements();
        loadData();
        setUpElementsWithData();
        setUpOnClicks();
        setDrawerSideMenu();
    }

    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.activity_timer_counting_menu_btn);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {
        stop = findViewById(R.id.btn_start_again_container);
        close = findViewById(R.id.btn_back_timer_frag);
        playPaus = (FloatingActionButton) findViewById(R.id.btn_play_pause_container);
        timeRemaining = (TextView) findViewById(R.id.time_hour_min_sec);
        seekBar = (SeekBar) findViewById(R.id.simpleProgressBar);
        // Progress is kept as a percentage, matching the 0 to 100 value seekUpdation computes.
        seekBar.setMax(100);
        seekBar.setProgress(0);

    }

    /**
     * Splits milliseconds into hours, minutes and seconds; 3,725,000 ms gives 1 hour, then 125,000
     * ms gives 2 minutes, then 5,000 ms gives 5 seconds, shown as "01:02:05".
     */
    String miliSecondToText(long remaing) {
        long second = 1000;
        long minute = second * 60;
        long hour = minute * 60;
        long hours = remaing / hour;
        remaing = remaing % hour;
        long minutes = remaing / minute;
        remaing = remaing % minute;
        long seconds = remaing / second;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public void setUpElementsWithData() {
        Timer.TimerStatus timerStatus = Timer.getTimerStatus(ActivityTimerCounting.this);
        // PAUSED and RUNNING both go through seekUpdation to show the remaining time, but only
        // RUNNING gets the playing icon.
        if (timerStatus != Timer.TimerStatus.STOPPED) {
            seekUpdation();
            if (timerStatus == Timer.TimerStatus.RUNNING) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_playing, getTheme()));
                else playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_playing));
            }
        } else {
            // With no timer active the full duration is shown, so 45 minutes reads "00:45:00".
            timeRemaining.setText(miliSecondToText(toltalTime * 60 * 1000));
        }
    }

    @Override
    public void setUpOnClicks() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every touch is consumed, so the user cannot drag the bar; only code sets its progress.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        playPaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status is read from Timer on each click instead of being cached here, so it
                // reflects the stored timer state.
                Timer.TimerStatus timerStatus = Timer.getTimerStatus(ActivityTimerCounting.this);

                if (timerStatus == Timer.TimerStatus.STOPPED || timerStatus == Timer.TimerStatus.PAUSED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_playing, getTheme()));
                    else playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_playing));
                    if (timerStatus == Timer.TimerStatus.PAUSED) {
                        try {
                            Timer.resumeTimer(ActivityTimerCounting.this);
                        } catch (Timer.NoActiveTimerException e) {
                            e.printStackTrace();
                        }
                    } else
                        Timer.startTimer(toltalTime * 60 * 1000, recipeName, recipeId, ActivityTimerCounting.this);
                    // Starts the one-second refresh loop for the newly running timer.
                    seekUpdation();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_pause, getTheme()));
                    else playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_pause));
                    try {
                        // The pending tick is not cancelled here; the next tick sees PAUSED, draws
                        // once more and stops rescheduling.
                        Timer.pausTimer(ActivityTimerCounting.this);
                    } catch (Timer.NoActiveTimerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display is reset to the full duration with zero progress; the loop ends at
                // its next tick because seekUpdation does nothing once the status is STOPPED.
                Timer.stopTimer(ActivityTimerCounting.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_pause, getTheme()));
                else playPaus.setImageDrawable(getResources().getDrawable(R.drawable.icon_timer_start_pause));
                timeRemaining.setText(miliSecondToText(toltalTime * 60 * 1000));
                seekBar.setProgress(0);

            }
        });
    }

    @Override
    public void loadData() {
        // A RECIPE_TIME extra starts a fresh session, so any existing timer is stopped; a screen
        // recreated with the same intent, as on rotation, keeps it. Without the extra, the minutes
        // are recovered from the active timer, truncated (150,000 ms gives 2). If there is no
        // active timer, the value stays -1.
        toltalTime = getIntent().getIntExtra("RECIPE_TIME", -1);
        if (toltalTime != -1 && !restored)
            Timer.stopTimer(this);
        else try {
            toltalTime = (int) Timer.getAllTime(this) / 60 / 1000;

        } catch (Timer.NoActiveTimerException e) {
            e.printStackTrace();
        }

    }

    public void seekUpdation() {
        Log.e("slm", "oomad");
        // A paused timer shows its remaining time once. The loop only reschedules while RUNNING, so
        // pausing or stopping ends it.
        Timer.TimerStatus status = Timer.getTimerStatus(this);
        if (status != Timer.TimerStatus.STOPPED)
            try {
                long remainingTimeInMiliSecond = Timer.getRemainingTimeInMiliSecond(this);
                long allTime = Timer.getAllTime(this);
                // Elapsed time as a percentage of the total; with a total of 600,000 ms and
                // 450,000 ms remaining, 150,000 * 100 / 600,000 gives 25.
                int progress = (int) ((allTime - remainingTimeInMiliSecond) * 100 / Timer.getAllTime(this));
                seekBar.setProgress(progress);
                Log.e("slm", String.valueOf(progress) + " " + Timer.getRemainingTimeInMiliSecond(this));
                timeRemaining.setText(miliSecondToText(Timer.getRemainingTimeInMiliSecond(this)));
                // Created on first use from the thread that calls seekUpdation, here the main
                // thread, so each tick runs where the views can be touched.
                if (seekHandler == null) seekHandler = new Handler();
                if (status == Timer.TimerStatus.RUNNING)
                    seekHandler.postDelayed(runnable, 1000);
            } catch (Timer.NoActiveTimerException e) {
                e.printStackTrace();
            }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the loop does not keep updating this screen's views after it
        // is destroyed.
        if (seekHandler != null && runnable != null)
            seekHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Slides the screen out to the bottom, mirroring the entry animation set in onCreate.
        overridePendingTransition(R.anim.slide_nowhere, R.anim.slide_out_bottom);
        super.onPause();
    }


}
