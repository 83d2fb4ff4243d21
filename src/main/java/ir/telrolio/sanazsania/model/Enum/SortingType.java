/*
 * Two sort kinds, by date or by alphabet, each with a lowercase text name that getName returns.
 */
package ir.telrolio.sanazsania.model.Enum;

public enum SortingType {
    DATE("date"), ALPHABET("alphabet");

    private final String name;

    SortingType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
