/*
 * Builds a settings screen where the user picks the reading font size, line spacing and font face,
 * and sees each choice at once on a preview text view. Every control starts from the value stored
 * under the "FONT" preferences group and writes its new value back as soon as it changes, so no
 * separate save step exists. The preview view is shared by all three controls. Each stored value
 * is re-applied to the preview when the view is built.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.FontHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.UnitHelper;
import ir.telrolio.sanazsania.views.PersianButton;
import ir.telrolio.sanazsania.views.PersianTextView;

/**
 * Created through newInstance and takes no arguments; all of its state comes from shared
 * preferences.
 */
public class FragmentSettings extends Fragment {

    public FragmentSettings() {
        // Required empty public constructor
    }
    public static FragmentSettings newInstance()
    {
        FragmentSettings fragmentSettings = new FragmentSettings();
        return fragmentSettings;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rowview = inflater.inflate(R.layout.fragment_settings, container, false);

        rowview.findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        SeekBar seekBar = (SeekBar)rowview.findViewById(R.id.activity_setting_seekbar);

        // Seek bar progress is the font size minus the minimum size of 12
        seekBar.setMax(20);

        // The stored size maps to progress by subtracting 12, so the default 18 gives progress 6.
        // With max 20 the usable sizes are 12 to 32 sp. Progress is set before the listener is
        // attached, so this does not write the value back.
        seekBar.setProgress(SharedPreferencesHelper.GetInt(getActivity(), "FONT", "SIZE", 18) - 12);

        final PersianTextView fontsize = (PersianTextView)rowview.findViewById(R.id.activity_setting_font_size);
        final PersianTextView test = (PersianTextView)rowview.findViewById(R.id.activity_setting_line_test);

        fontsize.setText(seekBar.getProgress() + 12 + "");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Size label, preview and stored value all use the same i + 12 mapping; for
                // example, progress 4 shows, applies and saves 16. The value is saved on every
                // move, not only when the drag stops.
                fontsize.setText(i + 12 + "");
                test.setTextSize(TypedValue.COMPLEX_UNIT_SP, i + 12);
                SharedPreferencesHelper.SetInt(getActivity(), "FONT", "SIZE", i + 12);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        RadioGroup radioGroup = (RadioGroup)rowview.findViewById(R.id.activity_setting_line_space);

        int id=-1;
        int line_space = 1;

        // Stored spacing levels 1 to 3 select the matching radio button. Any other value leaves id
        // at -1, which makes check() clear the selection, while the preview still uses level 1.
        switch (SharedPreferencesHelper.GetInt(getActivity(), "FONT", "LINE_SPACE", 1)) {
            case 1:
                id = R.id.radio1;
                line_space = 1;
                break;
            case 2:
                id =  R.id.radio2;
                line_space = 2;
                break;
            case 3:
                id =  R.id.radio3;
                line_space = 3;
                break;
        }

        // The group is checked before its listener is attached, so restoring the choice does not
        // save it again.
        radioGroup.check(id);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An unrecognised button id falls back to level 1.
                int line_space = 1;

                switch (i) {
                    case R.id.radio1:
                        line_space = 1;
                        break;
                    case R.id.radio2:
                        line_space = 2;
                        break;
                    case R.id.radio3:
                        line_space = 3;
                        break;
                }
                // Each level adds 5 dip of extra spacing with a multiplier of 1; for example,
                // level 2 adds 10 dip, converted to pixels for the current screen density.
                test.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, line_space * 5, getResources().getDisplayMetrics()), 1);
                SharedPreferencesHelper.SetInt(getActivity(), "FONT", "LINE_SPACE", line_space);
            }
        });

        // These two calls bring the preview in line with the restored size and spacing, because
        // neither listener has run yet.
        test.setTextSize(TypedValue.COMPLEX_UNIT_SP, seekBar.getProgress() + 12);
        test.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, line_space * 5, getResources().getDisplayMetrics()), 1);

        test.setTypeface(FontHelper.get(getActivity(), SharedPreferencesHelper.GetInt(getActivity(), "FONT", "FONT_TYPE", ConstHelper.DEFAULT_FONT)));

        // Six display names for the font choices, in the same order as the 1-based font type
        // numbers that FontHelper is given.
        final String[] products = new String[]{
                "نازنین",
                "یکان",
                "یکان بولد",
                "نسخ",
                "ایران سنس",
                "ایران سنس نازک",
        };



        final PersianButton font = (PersianButton)rowview.findViewById(R.id.activity_setting_font);

        // The stored font type is 1-based, so subtracting 1 gives the array index; the stored
        // value must be between 1 and 6 for this lookup.
        font.setText(products[SharedPreferencesHelper.GetInt(getActivity(), "FONT", "FONT_TYPE", ConstHelper.DEFAULT_FONT) - 1]);
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new modal popup anchored to the font button; each row's
                // click handler closes it.
                final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
                listPopupWindow.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {

                        return products.length;
                    }

                    @Override
                    public Object getItem(int i) {

                        return products[i];
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }

                    @Override
                    public View getView(final int i, View view, ViewGroup viewGroup) {
                        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final PersianTextView name = (PersianTextView)inflater.inflate(R.layout.item_font, viewGroup, false);
                        name.setText(products[i]);
                        name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Row position i is saved as font type i + 1, keeping the stored
                                // value 1-based like the lookup above.
                                SharedPreferencesHelper.SetInt(getActivity(), "FONT", "FONT_TYPE", i + 1);
                                test.setTypeface(FontHelper.get(getActivity(), i + 1));
                                listPopupWindow.dismiss();
                                // The button label is read back from preferences rather than taken
                                // from i, so it shows what was actually stored.
                                font.setText(products[SharedPreferencesHelper.GetInt(getActivity(), "FONT", "FONT_TYPE", ConstHelper.DEFAULT_FONT) - 1]);
                            }
                        });

                        return name;
                    }
                });
                listPopupWindow.setAnchorView(font);

                // A negative offset of 48 dip moves the 130 by 200 dip popup up so it overlaps its
                // anchor button.
                listPopupWindow.setVerticalOffset((int)UnitHelper.DipToPixel(getActivity(), 48.0F) * -1);
                listPopupWindow.setWidth((int)UnitHelper.DipToPixel(getActivity(), 130.0F));
                listPopupWindow.setHeight((int)UnitHelper.DipToPixel(getActivity(), 200.0F));
                listPopupWindow.setModal(true);
                listPopupWindow.show();




            }
        });

        return rowview;
    }


}
