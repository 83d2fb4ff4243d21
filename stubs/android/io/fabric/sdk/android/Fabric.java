// Stand-in for Fabric (not served): it starts no kit; Crashlytics and Answers write to the log.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
