package ir.telrolio.sanazsania.helper;

import android.content.Context;

import java.io.File;

/**
 * Makes sure the app's cache folder exists before a screen loads its images.
 */
public class CacheHelper {

    public static void Init(Context context) {
        File dir = context.getCacheDir();
        if (dir != null && !dir.exists())
            dir.mkdirs();
    }
}
