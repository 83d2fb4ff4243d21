package ir.telrolio.sanazsania.helper;

public class UnicodeHelper {

    /**
     * Writes the digits 0-9 of the text as Persian digits.
     */
    public static String numberToFarsi(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            result.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return result.toString();
    }
}
