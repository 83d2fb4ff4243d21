/*
 * Edit text that takes its typeface at construction from FontHelper, using the FONT_TYPE number in
 * the FONT preferences or ConstHelper.DEFAULT_FONT by default; a later settings change reaches
 * only fields created afterwards.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.FontHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;

/**
 * A edit text in the font chosen in the settings.
 */
public class PersianEditText extends AppCompatEditText {

    public PersianEditText(Context context) {
        // Fields created in code go through the attribute constructor with no attributes.
        this(context, null);
    }

    public PersianEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            setTypeface(FontHelper.get(context, SharedPreferencesHelper.GetInt(context, "FONT", "FONT_TYPE", ConstHelper.DEFAULT_FONT)));
    }
}
