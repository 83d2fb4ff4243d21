/*
 * Converts dip to pixels using the screen's density; for example, at density 2, 16 dip gives 32
 * pixels.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.util.TypedValue;

public class UnitHelper {

    public static float DipToPixel(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
