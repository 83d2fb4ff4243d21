package ir.telrolio.sanazsania.model.Enum;

/**
 * Where a shopping-list material comes from: the server, or the device only.
 */
public enum MaterialfromWhereEnum {
    SERVICE(""), SHARED_PREFERENCES_Local("local");

    private final String name;

    MaterialfromWhereEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
