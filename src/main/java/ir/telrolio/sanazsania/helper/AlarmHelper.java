/*
 * Schedules and cancels a broadcast through AlarmManager. set and cancel rebuild the same pending
 * intent, so cancel must get an intent that is equal by filter (action, data, type, component and
 * categories, with extras ignored) and the same request code.
 */
package ir.telrolio.sanazsania.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the intent as a broadcast at a wall-clock time.
 */
public class AlarmHelper {

    private static PendingIntent pending(Context context, Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void set(Context context, Intent intent, int requestCode, long triggerAtMillis) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes milliseconds since the epoch and wakes the device when the alarm fires.
        manager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending(context, intent, requestCode));
    }

    public static void cancel(Context context, Intent intent, int requestCode) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pending(context, intent, requestCode));
    }
}
