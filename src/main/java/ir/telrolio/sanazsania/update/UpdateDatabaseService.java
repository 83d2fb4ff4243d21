/*
 * Background task that asks the server whether a newer database exists and, if so, records the
 * update link and version and posts a notification that opens ActivityUpdate. The request carries
 * the locally stored database version, the app's version id and an RSA signature, and the reply is
 * decoded as _UpdateDatabase_Response. Every failure, from parsing the stored version to the
 * network call, is caught and printed, so the task always ends quietly and returns null.
 */
package ir.telrolio.sanazsania.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.JsonHelper;
import ir.telrolio.sanazsania.helper.RSAHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper._UpdateApp_Package;
import ir.telrolio.sanazsania.helper._UpdateDatabase_Response;
import ir.telrolio.sanazsania.ui.ActivityUpdate;

import java.util.HashMap;

public class UpdateDatabaseService extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "UpdateDatabaseService";
    Context context;


    public UpdateDatabaseService(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            _UpdateApp_Package data = new _UpdateApp_Package();
            // The stored version is kept as a string and parsed here. A non-numeric value throws
            // NumberFormatException, which the outer catch absorbs, so no request is sent.
            data.version_number = Float.valueOf(SharedPreferencesHelper.GetString(context, "SYSTEM", "DATABASE_VERSION", ConstHelper.DATABASE_VERSION));
            data.version_id = ConstHelper.VERSION_ID;
            HashMap<String, Object> params = new HashMap<>();
            params.put("updatedata", data);
            params.put("Sign", RSAHelper.RSASign("updateData@#"));
            _UpdateDatabase_Response result = (_UpdateDatabase_Response) JsonHelper.PostRsa(ConstHelper.SERVICE_URL_APPLICATION("updatedata"), params, _UpdateDatabase_Response.class);
            // Only this exact response ID leads to saving and notifying; any other ID ends the
            // task with no changes.
            if (result.ID.equals("UDP200")) {
                Intent intent = new Intent(context, ActivityUpdate.class);
                // NEW_TASK is required because the context need not be an activity; CLEAR_TASK
                // makes ActivityUpdate the only activity in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Written straight to the "SHAREDPREFERENCES" file rather than through
                // SharedPreferencesHelper; apply() saves asynchronously.
                SharedPreferences preferences = context.getSharedPreferences("SHAREDPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(ConstHelper.UPDATE_URL_LINK, result.Info.link);
                editor.putFloat(ConstHelper.CASH_DB_VERSION, result.Info.version);
                editor.apply();

                PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, 0);

                // build notification
                Notification n = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText("به روزرسانی موجود است")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true).build();


                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The fixed id 1 means a later successful check replaces this notification instead
                // of adding another. Auto-cancel removes it once tapped.
                notificationManager.notify(1, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
