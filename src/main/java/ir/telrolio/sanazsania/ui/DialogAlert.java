/*
 * A message dialog with a single done button that cannot be cancelled. It builds on
 * RetainedDialogFragment. Either factory sets the public message field, and the two-argument one
 * also sets the callback field; onCreateView then copies the message into the layout. Pressing
 * done runs the callback, if there is one, and then dismisses the dialog.
 */
package ir.telrolio.sanazsania.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ir.telrolio.sanazsania.DismissCallback;
import ir.telrolio.sanazsania.R;

public class DialogAlert extends RetainedDialogFragment {

    /**
     * Plain public fields rather than fragment arguments. They hold whatever the factory, or any
     * other caller, assigned before the view was created.
     */
    public String message;
    public DismissCallback dissmissCallback;

    public static DialogAlert newInstance(String message) {
        DialogAlert dialogAlert = new DialogAlert();
        dialogAlert.message = message;
        return dialogAlert;
    }

    public static DialogAlert newInstance(String message, DismissCallback dissmissCallback) {
        DialogAlert dialogAlert = new DialogAlert();
        dialogAlert.message = message;
        dialogAlert.dissmissCallback = dissmissCallback;
        return dialogAlert;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and touches outside do not close the dialog, so done is the only way out
        // and the only place the callback runs.
        setCancelable(false);
        View root = inflater.inflate(R.layout.fragment_dialog_alert, container, false);

        TextView messeageTv = (TextView) root.findViewById(R.id.dialog_alert_message);
        messeageTv.setText(message);

        View done = root.findViewById(R.id.dialog_alert_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss. With the one-argument factory it is null and
                // skipped.
                if (dissmissCallback != null)
                    dissmissCallback.onDismiss();
                DialogAlert.this.dismiss();
            }
        });

        return root;
    }
}
