/*
 * Button whose typeface comes from the font number saved under FONT_TYPE in the FONT preferences,
 * or from ConstHelper.DEFAULT_FONT when none is saved; the number is read once, at construction.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.FontHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;

/**
 * A button in the font chosen in the settings.
 */
public class PersianButton extends AppCompatButton {

    public PersianButton(Context context) {
        this(context, null);
    }

    public PersianButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews run in edit mode, where the preference read and font loading are
        // skipped.
        if (!isInEditMode())
            setTypeface(FontHelper.get(context, SharedPreferencesHelper.GetInt(context, "FONT", "FONT_TYPE", ConstHelper.DEFAULT_FONT)));
    }
}
