/*
 * Returns the installed app's versionName from the package manager, or an empty string if the
 * system cannot find the package.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {

    public static String GetVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
