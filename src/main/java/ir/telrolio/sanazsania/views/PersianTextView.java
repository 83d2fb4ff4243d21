/*
 * Text view set in the user's saved font. When the view is built, FontHelper turns the FONT_TYPE
 * number in the FONT preferences into a typeface, with ConstHelper.DEFAULT_FONT as the default.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.FontHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;

/**
 * A text in the font chosen in the settings.
 */
public class PersianTextView extends AppCompatTextView {

    public PersianTextView(Context context) {
        this(context, null);
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in edit mode, so layout previews render with the default typeface.
        if (!isInEditMode())
            setTypeface(FontHelper.get(context, SharedPreferencesHelper.GetInt(context, "FONT", "FONT_TYPE", ConstHelper.DEFAULT_FONT)));
    }
}
