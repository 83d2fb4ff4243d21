/*
 * Shows a long toast. The call needs a thread with a Looper, normally the main thread.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void Show(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
