/*
 * The size is kept under RECIPE_FONT_SIZE in the "FONT" group. It reads as "small" until something
 * is stored, and any string is stored as given.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;

/**
 * The recipe screen's text size, "big" or "small".
 */
public class FontSizeHelper {

    public static String getfontSize(Context context) {
        return SharedPreferencesHelper.GetString(context, "FONT", "RECIPE_FONT_SIZE", "small");
    }

    public static void setfontSize(Context context, String size) {
        SharedPreferencesHelper.SetString(context, "FONT", "RECIPE_FONT_SIZE", size);
    }
}
