/*
 * A success message dialog that cannot be cancelled and has one done button. It mirrors
 * DialogAlert but uses its own layout and view ids. A factory stores the message and an optional
 * DismissCallback in public fields, onCreateView shows the message, and done calls the callback
 * before dismissing.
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

public class DialogeSuccessful extends RetainedDialogFragment {

    /**
     * These are set directly by the factories, not passed as arguments, so onCreateView reads them
     * exactly as they were assigned.
     */
    public String message;
    public DismissCallback dissmissCallback;

    public static DialogeSuccessful newInstance(String message) {
        DialogeSuccessful dialogeSuccessful = new DialogeSuccessful();
        dialogeSuccessful.message = message;
        return dialogeSuccessful;
    }

    public static DialogeSuccessful newInstance(String message, DismissCallback dissmissCallback) {
        DialogeSuccessful dialogeSuccessful = new DialogeSuccessful();
        dialogeSuccessful.message = message;
        dialogeSuccessful.dissmissCallback = dissmissCallback;
        return dialogeSuccessful;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the dialog cannot be cancelled, only the done button closes it, which guarantees
        // the callback has its single chance to run there.
        setCancelable(false);
        View root = inflater.inflate(R.layout.fragment_dialoge_successful, container, false);

        TextView messeageTv = (TextView) root.findViewById(R.id.dialog_successful_message);
        messeageTv.setText(message);

        View done = root.findViewById(R.id.dialog_successful_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when the dialog came from the one-argument factory. Otherwise the
                // callback runs while the dialog is still showing, then dismiss follows.
                if (dissmissCallback != null)
                    dissmissCallback.onDismiss();
                DialogeSuccessful.this.dismiss();
            }
        });

        return root;
    }
}
