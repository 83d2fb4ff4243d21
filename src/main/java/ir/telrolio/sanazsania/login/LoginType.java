/*
 * Lists the stored login types with fixed int codes. fromInt scans the constants and returns null
 * for any unmatched code, such as the -1 written on sign-out.
 */
package ir.telrolio.sanazsania.login;

public enum LoginType {
    Charkhune(0),
    SMS(1),
    BAZAAR(2);
    private int intValue;

    LoginType(int value) {
        intValue = value;
    }

    public static LoginType fromInt(int value) {
        for (LoginType type : values())
            if (type.getIntValue() == value)
                return type;
        // This null is what makes a stored -1 read as "no login type" to every caller.
        return null;
    }

    public int getIntValue() {
        return intValue;
    }

}
