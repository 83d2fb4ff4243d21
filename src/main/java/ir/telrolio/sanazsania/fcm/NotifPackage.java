/*
 * Turns a push message's fields into a system notification whose tap opens either the recipe
 * screen or the news screen for Value, carrying the title, Id and DataKind along as extras.
 * showNotif builds the intent, wraps it in a pending intent, makes sure the notification channel
 * exists and then posts the notification.
 */
package ir.telrolio.sanazsania.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ir.telrolio.sanazsania.MyFirebaseMessagingService;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.ui.ActivityNewsDetails;
import ir.telrolio.sanazsania.ui.ActivityRecipe;

/**
 * A push message. DataKind "Resepi" opens the recipe whose id is Value; any other kind opens
 * the news item Value.
 */
public class NotifPackage {
    public static final String CHANNEL = "push";
    public String title, body, Value, Id, badge, sound, DataKind;

    public void showNotif(Context context) {
        Intent intent;
        if ("Resepi".equals(DataKind)) {
            intent = new Intent(context, ActivityRecipe.class);
            // A Value that is not a whole number makes parseInt throw NumberFormatException, and
            // then no notification is posted.
            intent.putExtra(ActivityRecipe.RECIPE_ID, Integer.parseInt(Value));
        } else {
            intent = new Intent(context, ActivityNewsDetails.class);
            intent.putExtra(ActivityNewsDetails.NEWS_ID_BUNDLE, Value);
        }
        intent.putExtra(MyFirebaseMessagingService.NOTIF_TITLE, title);
        intent.putExtra(MyFirebaseMessagingService.NOTIF_ID, Id);
        intent.putExtra(MyFirebaseMessagingService.NOTIF_TYPE, DataKind);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Id's hash serves as both the request code and the notification id. A repeated Id
        // replaces its earlier notification, and FLAG_UPDATE_CURRENT also replaces that
        // notification's extras. A null Id always uses 0.
        int code = Id == null ? 0 : Id.hashCode();
        PendingIntent pending = PendingIntent.getActivity(context, code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs an existing channel, and creating the same channel
        // again on each message is allowed.
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(code, new NotificationCompat.Builder(context, CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }
}
