/*
 * Store enum with integer codes: bazar 1, mci 2, telrolio 3, irancell 4.
 */
package ir.telrolio.sanazsania.model;

public enum StoreId {
    irancell(4), mci(2), bazar(1), telrolio(3);
    private int intValue;

    StoreId(int intValue) {
        this.intValue = intValue;
    }

    /**
     * Linear search by code; any other value, such as 0, returns null.
     */
    public static StoreId fromInt(int x) {
        for (StoreId b : StoreId.values())
            if (b.getIntValue() == x)
                return b;
        return null;

    }

    public int getIntValue() {
        return intValue;
    }
}
