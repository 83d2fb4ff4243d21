/*
 * Sets up Google Cloud Messaging for an activity and fetches a registration token, caching it in
 * shared preferences. init stores the activity and project number in static fields and creates the
 * messaging client only when Play Services reports success. getTokenID relies on those fields from
 * an earlier init call, and calls init again if no client exists yet.
 */
package ir.telrolio.sanazsania.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmHelper {

    static GoogleCloudMessaging Gcm;
    static String PROJECT_NUMBER;
    static Activity CONTEXT;
    static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    // The following function checks the device for Play Services, and notifies the user if
    // non-existent.
    static boolean checkPlayServices() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(CONTEXT);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, CONTEXT,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                return false;
            }
        } else {
            return true;
        }

        // Reached only after the recoverable-error dialog is shown, so false is returned even
        // though the user may still fix the problem.
        return false;
    }

    public static boolean init(Activity contxt, String projectKey) {
        boolean result = false;
        try {
            GcmHelper.CONTEXT = contxt;
            GcmHelper.PROJECT_NUMBER = projectKey;

            if (checkPlayServices()) {
                Gcm = GoogleCloudMessaging.getInstance(contxt);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getTokenID() {
        try {
            // If init fails again here, Gcm stays null and the register call below throws; the
            // inner catch absorbs it, leaving token null so the cached value is returned.
            if(Gcm==null)
                    init(CONTEXT,PROJECT_NUMBER);

            String token=null;
            try {
                token = GcmHelper.Gcm.register(GcmHelper.PROJECT_NUMBER);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Fall back to the last stored token when registration yields nothing
            if(TextUtils.isEmpty(token)) {
                token=SharedPreferencesHelper.GetString(GcmHelper.CONTEXT,"SYSTEM","TOKEN",null);
            }
            else
            {
                // A successful registration overwrites the cached token, so later failures fall
                // back to this one.
                SharedPreferencesHelper.SetString(GcmHelper.CONTEXT,"SYSTEM","TOKEN",token);
            }
            return token;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            return null;
        }
    }


}
