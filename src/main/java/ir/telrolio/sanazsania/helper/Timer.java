/*
 * Persists one countdown timer in shared preferences and schedules an alarm for TimerReciver at
 * its finish time. startTimer stores the total duration and the recipe, then setTimer marks it
 * RUNNING, stores the finish time and sets the alarm. pausTimer stores the time left and cancels
 * the alarm, resumeTimer reschedules from the stored time left, and stopTimer marks it STOPPED and
 * cancels the alarm. Readers compute the time left from these stored values and throw
 * NoActiveTimerException when the timer is stopped. All state lives in preferences, not in
 * objects.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.content.Intent;

import ir.telrolio.sanazsania.service.TimerReciver;

import java.util.Calendar;

public class Timer {


    private static final String TIMER_PARENT = "TIMER_PARENT";
    private static final String TIMER_STATUS = "TIMER_STATUS";
    private static final String TIMER_TIME = "TIMER_TIME";
    private static final String TIMER_TIME_ALL = "TIMER_TIME_ALL";
    private static final String TIMER_REMAINING_TIME = "TIMER_REMAINING_TIME";
    private static final String TIMER_FINISH_TIME = "TIMER_FINISH_TIME";
    private static final String TIMER_RECIPE_NAME = "TIMER_RECIPE_NAME";
    private static final String TIMER_RECIPE_ID = "TIMER_RECIPE_ID";

    /**
     * The same request code is used to set and to cancel, so a cancel matches the alarm set
     * earlier.
     */
    private static final int REQUEST_CODE = 75;
    private static int timeInMiliSecond;

    /**
     * The int values are what gets stored under TIMER_STATUS. A missing status is read as STOPPED.
     */
    public enum TimerStatus {
        RUNNING(0),
        PAUSED(1),
        STOPPED(2);

        private int timeStatus;

        TimerStatus(int timeStatus) {
            this.timeStatus = timeStatus;
        }

        /**
         * Returns null for an int that matches no constant.
         */
        public static TimerStatus fromInt(int intValue) {
            for (TimerStatus mode : TimerStatus.values()) {
                if (mode.getIntValue() == intValue) {
                    return mode;
                }
            }
            return null;
        }

        public int getIntValue() {
            return timeStatus;
        }
    }

    /**
     * The duration is an int of milliseconds, so at most 2147483647 ms, about 24.8 days.
     */
    public static void startTimer(int miliSecond, String recipeName, int recipeId, Context context) {
        SharedPreferencesHelper.SetLong(context, TIMER_PARENT, TIMER_TIME_ALL, miliSecond);
        SharedPreferencesHelper.SetString(context, TIMER_PARENT, TIMER_RECIPE_NAME, recipeName);
        SharedPreferencesHelper.SetInt(context, TIMER_PARENT, TIMER_RECIPE_ID, recipeId);
        setTimer(miliSecond, context);
    }

    public static String getRecipeName(Context context) {
        return SharedPreferencesHelper.GetString(context, TIMER_PARENT, TIMER_RECIPE_NAME, "");
    }

    public static int getRecipeId(Context context) {
        return SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_RECIPE_ID, -1);
    }

    public static void stopTimer(Context context) {
        SharedPreferencesHelper.SetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue());
        Intent intent = new Intent(context, TimerReciver.class);
        AlarmHelper.cancel(context, intent, REQUEST_CODE);
    }


    /**
     * While paused, returns the saved time left. While running, returns finish time minus now: a
     * finish 30000 ms ahead gives 30000. The result turns negative once the finish time has
     * passed.
     */
    public static long getRemainingTimeInMiliSecond(Context context) throws NoActiveTimerException {
        if (SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue()) == TimerStatus.STOPPED.getIntValue()) {
            throw new NoActiveTimerException();
        }
        if (SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue()) == TimerStatus.PAUSED.getIntValue()) {
            return SharedPreferencesHelper.GetLong(context, TIMER_PARENT, TIMER_REMAINING_TIME, -1l);
        }
        long time = SharedPreferencesHelper.GetLong(context, TIMER_PARENT, TIMER_FINISH_TIME, -1l);
        if (time == -1) {
            throw new NoActiveTimerException();
        }
        return (time - Calendar.getInstance().getTimeInMillis());

    }

    /**
     * Only a RUNNING timer can be paused. The time left is saved as finish minus now, so a finish
     * 60000 ms ahead stores 60000, which resumeTimer later reads.
     */
    public static void pausTimer(Context context) throws NoActiveTimerException {
        if (SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue()) != TimerStatus.RUNNING.getIntValue()) {
            throw new NoActiveTimerException();
        }
        SharedPreferencesHelper.SetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.PAUSED.getIntValue());
        SharedPreferencesHelper.SetLong(context, TIMER_PARENT, TIMER_REMAINING_TIME, (SharedPreferencesHelper.GetLong(context, TIMER_PARENT, TIMER_FINISH_TIME, -1l) - Calendar.getInstance().getTimeInMillis()));

        Intent intent = new Intent(context, TimerReciver.class);
        AlarmHelper.cancel(context, intent, REQUEST_CODE);

    }

    /**
     * Only STOPPED is rejected. The saved long is cast to int before it is rescheduled.
     */
    public static void resumeTimer(Context context) throws NoActiveTimerException {
        if (SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue()) == TimerStatus.STOPPED.getIntValue()) {
            throw new NoActiveTimerException();
        }
        setTimer((int) SharedPreferencesHelper.GetLong(context, TIMER_PARENT, TIMER_REMAINING_TIME, -1l), context);
    }

    /**
     * A RUNNING timer whose time left is negative is stopped here, which cancels its alarm and
     * stores STOPPED. Any NoActiveTimerException also yields STOPPED.
     */
    public static TimerStatus getTimerStatus(Context context) {
        TimerStatus status = null;
        try {
            status = TimerStatus.fromInt(SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue()));
            if (status == TimerStatus.RUNNING) {
                if (getRemainingTimeInMiliSecond(context) < 0) {
                    stopTimer(context);
                    status = TimerStatus.STOPPED;
                }
            }
        } catch (NoActiveTimerException e) {
            e.printStackTrace();
            status = TimerStatus.STOPPED;
        }
        return status;
    }

    /**
     * Returns the full duration given to startTimer. resumeTimer does not change this value.
     */
    public static long getAllTime(Context context) throws NoActiveTimerException {
        if (SharedPreferencesHelper.GetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.STOPPED.getIntValue()) == TimerStatus.STOPPED.getIntValue()) {
            throw new NoActiveTimerException();
        }
        long result = SharedPreferencesHelper.GetLong(context, TIMER_PARENT, TIMER_TIME_ALL, -1l);
        if (result == -1) {
            throw new NoActiveTimerException();
        }
        return result;
    }

    /**
     * Marks the timer RUNNING, stores the duration and the finish time, and sets the alarm at that
     * finish time.
     */
    private static void setTimer(int timerMilliSecond, Context context) {
        Timer.timeInMiliSecond = timerMilliSecond;
        SharedPreferencesHelper.SetInt(context, TIMER_PARENT, TIMER_STATUS, TimerStatus.RUNNING.getIntValue());
        SharedPreferencesHelper.SetLong(context, TIMER_PARENT, TIMER_TIME, timerMilliSecond);

        Calendar calendar = Calendar.getInstance();
        // Finish time is now plus the duration: 90000 ms set at time T ends at T+90000.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + timerMilliSecond);

        SharedPreferencesHelper.SetLong(context, TIMER_PARENT, TIMER_FINISH_TIME, calendar.getTimeInMillis());
        Intent intent = new Intent(context, TimerReciver.class);

        AlarmHelper.set(context, intent, REQUEST_CODE, calendar.getTimeInMillis());
    }

    /**
     * Thrown by the readers and by pause or resume when no timer is running or paused.
     */
    public static class NoActiveTimerException extends Exception {
        @Override
        public String getMessage() {
            return "there is no active timer!";
        }
    }
}
