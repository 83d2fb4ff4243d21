package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog kept across a configuration change, so its message and callbacks survive it.
 */
public abstract class RetainedDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The kept fragment outlives its dialog; the old dialog's dismiss must not close it.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
