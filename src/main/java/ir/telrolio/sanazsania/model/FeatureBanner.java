/*
 * Banner record with a type string, image and data string, plus an enum tying type strings and
 * integer codes to constants. BannerType.fromString turns the Type field into LINK or RECIPE.
 */
package ir.telrolio.sanazsania.model;

public class FeatureBanner {
    public String Type;
    public String Image;
    public String Data;

    public enum BannerType {
        LINK("Link", 0),
        RECIPE("Resepi", 1);

        private String stringValue;
        private int intValue;

        BannerType(String stringValue, int intValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        /**
         * Linear search by exact, case-sensitive string match; "link" or a null argument matches
         * nothing and gives null.
         */
        public static BannerType fromString(String x) {
            for (BannerType b : BannerType.values()) {
                if (b.getStringValue().equals(x)) {
                    return b;
                }
            }
            return null;
        }

        /**
         * Looks up by integer code: 0 gives LINK, 1 gives RECIPE, any other value gives null.
         */
        public static BannerType fromInt(int x) {
            for (BannerType f : BannerType.values()) {
                if (f.getIntValue() == x) {
                    return f;
                }
            }
            return null;
        }

        /**
         * Yields the wire string, e.g. "Resepi" for RECIPE, not the constant name.
         */
        @Override
        public String toString() {
            return stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
