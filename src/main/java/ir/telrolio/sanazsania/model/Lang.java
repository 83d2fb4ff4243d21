/*
 * Language enum pairing each constant with a code string.
 */
package ir.telrolio.sanazsania.model;

public enum Lang {
    EMPTY(""),
    FARSI("fa"),
    ENGLISH("en");

    private String StringValue;

    Lang(String stringValue) {
        StringValue = stringValue;
    }

    /**
     * Empty input returns FARSI, so EMPTY is never returned here; unknown codes return null, and
     * null input throws NullPointerException.
     */
    public static Lang fromString(String x) {
        if (x.equals(""))
            return FARSI;
        for (Lang b : Lang.values()) {
            if (b.getStringValue().equals(x)) {
                return b;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(StringValue);
    }

    public String getStringValue() {
        return StringValue;
    }
}
