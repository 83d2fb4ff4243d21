/*
 * One feature section: id, title, a Type string and lists of banners, recipe summaries,
 * encyclopedia briefs and lifestyle briefs. FeatureType.fromString converts the Type string into a
 * constant.
 */
package ir.telrolio.sanazsania.model;

import java.util.ArrayList;

public class _Feature_Package_Content {
    public int Feature_Id;
    public String Title;
    public String Type;
    public ArrayList<FeatureBanner> Baners;
    public ArrayList<_Feature_Package_Content_Data> Resepis;
    public ArrayList<EncyclopediaBrief> Encyclopedias;
    public ArrayList<LifeStyleBrief> LifeStyles;

    /**
     * Constant names differ from their wire strings: TECHNIQUE matches "Encyclopedia" and MESSAGE
     * matches "LifeStyle", so convert with fromString, since valueOf on those strings throws
     * IllegalArgumentException.
     */
    public enum FeatureType {
        BANNER("Banner", 0),
        RECIPE("Resepi", 1),
        CATEGORY("CATEGORY", 2),
        TECHNIQUE("Encyclopedia", 3),
        MESSAGE("LifeStyle", 4);

        private String stringValue;
        private int intValue;

        FeatureType(String stringValue, int intValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        /**
         * Exact, case-sensitive match; "Resepi" gives RECIPE, while "Recipe" or null gives null.
         */
        public static FeatureType fromString(String x) {
            for (FeatureType b : FeatureType.values()) {
                if (b.getStringValue().equals(x)) {
                    return b;
                }
            }
            return null;
        }

        /**
         * Codes run 0 to 4 in declaration order; 2 gives CATEGORY, anything outside 0 to 4 gives
         * null.
         */
        public static FeatureType fromInt(int x) {
            for (FeatureType f : FeatureType.values()) {
                if (f.getIntValue() == x) {
                    return f;
                }
            }
            return null;
        }

        /**
         * Returns the wire string, so TECHNIQUE prints as "Encyclopedia".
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
