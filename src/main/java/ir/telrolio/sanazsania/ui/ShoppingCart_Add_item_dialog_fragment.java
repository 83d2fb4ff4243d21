/*
 * Dialog that collects an item name and amount for the shopping list and hands them to the hosting
 * ActivityShoppingList. Views are looked up in onViewCreated. The add button passes both texts to
 * the activity and closes the dialog only when neither field is empty; otherwise a toast asks for
 * correct input. The dismiss view only closes the dialog.
 */
package ir.telrolio.sanazsania.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.views.PersianEditText;

public class ShoppingCart_Add_item_dialog_fragment extends DialogFragment {
    View Add_item;
    View dismis;
    PersianEditText the_basics_name;
    PersianEditText the_basics_amount;

    /**
     * Stores the given title under the "title" argument key; because arguments are set through
     * setArguments, they are kept when the framework recreates the fragment.
     */
    public static ShoppingCart_Add_item_dialog_fragment newInstance(String title) {
        ShoppingCart_Add_item_dialog_fragment frag = new ShoppingCart_Add_item_dialog_fragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.shopping_cart_dialog_fragment, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Add_item = view.findViewById(R.id.sh_dialog_add_to_list);
        dismis = view.findViewById(R.id.sh_dialog_dismiss);
        the_basics_name = (PersianEditText) view.findViewById(R.id.sh_dialog_item_the_basics_name);
        the_basics_amount = (PersianEditText) view.findViewById(R.id.sh_dialog_item_the_basics_amount);

        // Removes the dialog's title bar and makes the window background transparent, so only the
        // inflated layout's own background shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each field must differ from the exact empty string, so text made only of spaces
                // passes. The host must be an ActivityShoppingList, or the cast on the next line
                // throws ClassCastException.
                if (the_basics_name.getText().toString() != null && !the_basics_name.getText().toString().contentEquals("") && the_basics_amount.getText().toString() != null && !the_basics_amount.getText().toString().contentEquals("")) {
                    ((ActivityShoppingList) getActivity()).addLocalItemToShoppingList(null, false, the_basics_name.getText().toString(), the_basics_amount.getText().toString(), false);
                    // Closes only after the item has been handed to the activity.
                    getDialog().dismiss();
                } else {
                    ToastHelper.Show(getActivity().getString(R.string.please_enter_info_correctly), the_basics_amount.getContext());
                }


            }
        });
        dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without reading either field, so nothing typed is kept.
                getDialog().dismiss();

            }
        });


    }

}
