/*
 * Lists the search sort orders, each with a numeric id and a Persian label; getNameById turns an
 * id back into its label.
 */
package ir.telrolio.sanazsania.model.Enum;

/**
 * The search's sort orders; the id is what the Filter request sends as Sort.
 */
public enum SortingFilterEnum {
    None(0, "بدون ترتیب"),
    OrderByAphabet(1, "بر اساس حروف الفبا"),
    OrderDescByAlphabet(2, "برعکس حروف الفبا"),
    OrderByCookTime(3, "کمترین زمان پخت"),
    OrderDescByCookTime(4, "بیشترین زمان پخت");

    private final int id;
    private final String name;

    SortingFilterEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Checks the constants in declaration order. An id that matches none, such as 7, falls back to
     * None's label instead of returning null.
     */
    public static String getNameById(int id) {
        for (SortingFilterEnum sort : values()) {
            if (sort.id == id)
                return sort.name;
        }
        return None.name;
    }
}
