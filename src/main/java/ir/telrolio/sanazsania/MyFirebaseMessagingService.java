/*
 * Turns incoming push messages into local notifications. Each known key of the data payload is
 * copied into a NotifPackage, which then shows itself. A notification payload is only logged.
 */
package ir.telrolio.sanazsania;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.telrolio.sanazsania.fcm.NotifPackage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String NOTIF_TITLE = "NOTIF_TITLE";
    public static final String NOTIF_ID = "NOTIF_ID";
    public static final String NOTIF_TYPE = "NOTIF_TYPE";
    private static final String TAG = "FireBase";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                // Keys absent from the payload leave their fields null, and NotifPackage receives
                // them as they are.
                NotifPackage notifData = new NotifPackage();

                notifData.title = remoteMessage.getData().get("title");
                notifData.body = remoteMessage.getData().get("body");
                notifData.Value = remoteMessage.getData().get("Value");
                notifData.Id = remoteMessage.getData().get("Id");
                notifData.badge = remoteMessage.getData().get("badge");
                notifData.sound = remoteMessage.getData().get("sound");
                notifData.DataKind = remoteMessage.getData().get("DataKind");

                notifData.showNotif(getBaseContext());

            } catch (Exception mainE) {
                mainE.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
