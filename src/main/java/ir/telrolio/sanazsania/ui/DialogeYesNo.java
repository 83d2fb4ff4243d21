/*
 * A confirmation dialog with a message and yes and no buttons; it cannot be cancelled. The
 * three-argument factory also stores a LogOutCallback. Yes runs that callback and then dismisses,
 * while no only dismisses. Like the other dialogs, its state lives in public fields set by the
 * factory, not in fragment arguments.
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
import ir.telrolio.sanazsania.LogOutCallback;
import ir.telrolio.sanazsania.R;

public class DialogeYesNo extends RetainedDialogFragment {

    public String message;
    public DismissCallback dissmissCallback;
    public LogOutCallback logOutCallback;

    /**
     * With this factory no logout callback is set, so pressing yes closes the dialog exactly as no
     * does.
     */
    public static DialogeYesNo newInstance(String message) {
        DialogeYesNo dialogeSuccessful = new DialogeYesNo();
        dialogeSuccessful.message = message;
        return dialogeSuccessful;
    }

    public static DialogeYesNo newInstance(String message, DismissCallback dissmissCallback, LogOutCallback logOutCallback) {
        DialogeYesNo dialogeSuccessful = new DialogeYesNo();
        dialogeSuccessful.message = message;
        dialogeSuccessful.dissmissCallback = dissmissCallback;
        dialogeSuccessful.logOutCallback = logOutCallback;
        return dialogeSuccessful;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches are ignored, forcing an explicit yes or no.
        setCancelable(false);
        View root = inflater.inflate(R.layout.fragment_dialoge_yes_no, container, false);

        // Reuses the success dialog's message view id, which is looked up inside this dialog's own
        // layout.
        TextView messeageTv = (TextView) root.findViewById(R.id.dialog_successful_message);
        messeageTv.setText(message);

        View no = root.findViewById(R.id.dialog_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No invokes neither stored callback; it only closes the dialog.
                DialogeYesNo.this.dismiss();
            }
        });


        View yes = root.findViewById(R.id.dialog_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets a dialog built without a callback still close cleanly on
                // yes.
                if(logOutCallback != null)
                    logOutCallback.onLogOut();
                DialogeYesNo.this.dismiss();
            }
        });

        return root;
    }
}
