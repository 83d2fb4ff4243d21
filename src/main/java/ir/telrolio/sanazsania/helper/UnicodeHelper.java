package ir.telrolio.sanazsania.helper;

import net.melsafen.util.SystemUtils;

public class UnicodeHelper {

    /**
     * Writes the digits 0-9 of the text as Persian digits.
     */
    public static String numberToFarsi(String text) {
        return SystemUtils.getPersianText(text);
    }
}
