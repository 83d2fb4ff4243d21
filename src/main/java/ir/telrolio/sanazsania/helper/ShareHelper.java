/*
 * Opens the system chooser for sending plain text, using the title as both the subject and the
 * chooser's heading. NEW_TASK lets a context that is not an activity start the chooser.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {

    public static void SharePlainText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
