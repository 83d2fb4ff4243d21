/*
 * Runs when the timer's broadcast arrives. It reads the recipe name and id that Timer holds, then
 * calls stopTimer. It then posts a high-importance notification that uses the alarm sound, and
 * tapping it opens ActivityRecipe for that recipe id. The notification cancels itself once tapped.
 */
package ir.telrolio.sanazsania.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.Timer;
import ir.telrolio.sanazsania.ui.ActivityRecipe;

/**
 * The timer's alarm: tells the user that the recipe's time is up and stops the timer.
 */
public class TimerReciver extends BroadcastReceiver {
    /**
     * Channel id; on API 26 and later the channel is registered under this id before posting.
     */
    public static final String CHANNEL = "timer";
    public static final int NOTIFICATION_ID = 75;

    @Override
    public void onReceive(Context context, Intent intent) {
        String recipeName = Timer.getRecipeName(context);
        Intent open = new Intent(context, ActivityRecipe.class);
        open.putExtra(ActivityRecipe.RECIPE_ID, Timer.getRecipeId(context));
        // A receiver has no activity task of its own, so starting an activity from here needs
        // FLAG_ACTIVITY_NEW_TASK.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Timer.stopTimer(context);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel again with an existing
        // id does not add a second one.
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.timer), NotificationManager.IMPORTANCE_HIGH));
        // The fixed NOTIFICATION_ID means a later alarm replaces this notification instead of
        // adding another. The same number is the PendingIntent's request code, and
        // FLAG_UPDATE_CURRENT puts the newest recipe id into the existing PendingIntent.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setContentTitle(context.getString(R.string.timer_finished))
                .setContentText(recipeName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }
}
