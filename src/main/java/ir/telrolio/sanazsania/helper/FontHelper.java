package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The six font types of the settings screen, numbered from 1: Nazanin, Yekan, Yekan bold, Naskh,
 * IRANSans and IRANSans light. The last two come from the app's assets.
 */
public class FontHelper {

    public static Typeface get(Context context, int fontType) {
        switch (fontType) {
            case 1:
                return Typeface.SERIF;
            case 2:
                return Typeface.DEFAULT;
            case 3:
                return Typeface.DEFAULT_BOLD;
            case 4:
                return Typeface.create(Typeface.SERIF, Typeface.BOLD);
            case 6:
                return Typeface.createFromAsset(context.getAssets(), "IRANSansMobile_UltraLight.ttf");
            default:
                return Typeface.createFromAsset(context.getAssets(), "IRANSansMobile_Medium.ttf");
        }
    }
}
