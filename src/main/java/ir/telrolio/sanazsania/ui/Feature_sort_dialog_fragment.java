/*
 * A dialog that lets the user sort ActivityFeature's list by date or alphabetically. Each option
 * row ticks its radio button, clears the other one, passes the matching SortingType name to the
 * host's sortingMethod and closes the dialog. It extends the framework DialogFragment, not the
 * support one, and casts getActivity to ActivityFeature, so it only works when shown from that
 * activity.
 */
package ir.telrolio.sanazsania.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model.Enum.SortingType;

public class Feature_sort_dialog_fragment extends DialogFragment {

    RadioButton based_on_alfabet_rb;
    RadioButton based_on_date_rb;
    View based_on_alfabet;
    View based_on_date;

    /**
     * Stores the title in the arguments bundle under "title", so the bundle is available after the
     * fragment is rebuilt.
     */
    public static Feature_sort_dialog_fragment newInstance(String title) {
        Feature_sort_dialog_fragment frag = new Feature_sort_dialog_fragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feature_sort_dialog_fragment, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        based_on_alfabet_rb = (RadioButton) view.findViewById(R.id.based_on_alfabet_rb);
        based_on_date_rb = (RadioButton) view.findViewById(R.id.based_on_date_rb);
        based_on_alfabet = view.findViewById(R.id.based_on_alfabet);
        based_on_date = view.findViewById(R.id.based_on_date);

        // Removes the title bar and makes the window background transparent, leaving just the
        // layout's own drawing.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        based_on_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rows, not the radio buttons, receive the clicks, so both buttons are set by
                // hand to keep exactly one checked before the host is told the date order.
                based_on_alfabet_rb.setChecked(false);
                based_on_date_rb.setChecked(true);
                ((ActivityFeature)getActivity()).sortingMethod(SortingType.DATE.getName());
                getDialog().dismiss();
            }
        });

        based_on_alfabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for alphabetical order: tick this option, clear the other one,
                // notify the host with the ALPHABET name, then close.
                based_on_alfabet_rb.setChecked(true);
                based_on_date_rb.setChecked(false);
                ((ActivityFeature)getActivity()).sortingMethod(SortingType.ALPHABET.getName());
                getDialog().dismiss();
            }
        });



    }
}
