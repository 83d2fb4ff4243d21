/*
 * Shows a long snackbar from the given view. A null view does nothing, and the action appears only
 * when its text and listener are both given.
 */
package ir.telrolio.sanazsania.helper;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackarHelper {

    public static void show(View root, String message, String actionText, View.OnClickListener action) {
        if (root == null)
            return;
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        if (actionText != null && action != null)
            snackbar.setAction(actionText, action);
        snackbar.show();
    }
}
