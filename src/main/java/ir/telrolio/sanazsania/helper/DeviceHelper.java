/*
 * Device facts for requests and layout: the Android ID (a fixed placeholder when the system has
 * none), the manufacturer and model, the OS name and release, and the screen size in pixels.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceHelper {

    public static String GetDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "0000000000" : id;
    }

    public static String GetDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String GetOsName() {
        return "Android";
    }

    public static String GetOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Rect GetScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The rectangle is anchored at 0,0, so its width() and height() are the screen's pixel
        // size.
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
