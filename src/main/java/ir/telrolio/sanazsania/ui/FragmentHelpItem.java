/*
 * One help page built from two arguments: a drawable name looked up when the view is created and a
 * text rendered as HTML. Creating it through newInstance puts both into the arguments bundle,
 * which the framework restores when it rebuilds the fragment.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telrolio.sanazsania.R;

/**
 * One page of the help pager: the picture named by its key and its text.
 */
public class FragmentHelpItem extends Fragment {
    private static final String IMAGE_KEY = "IMAGE_KEY";
    private static final String TEXT = "TEXT";

    public static FragmentHelpItem newInstance(String imageKey, String text) {
        FragmentHelpItem fragment = new FragmentHelpItem();
        Bundle args = new Bundle();
        args.putString(IMAGE_KEY, imageKey);
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_help_item, container, false);
        // getIdentifier returns 0 when no drawable has that name, and in that case the layout's
        // own image is left in place.
        int image = getResources().getIdentifier(getArguments().getString(IMAGE_KEY), "drawable", getContext().getPackageName());
        if (image != 0)
            ((ImageView) rootview.findViewById(R.id.fragment_help_item_img)).setImageResource(image);
        ((TextView) rootview.findViewById(R.id.fragment_help_item_text)).setText(Html.fromHtml(getArguments().getString(TEXT)));
        return rootview;
    }
}
