package ir.telrolio.sanazsania.helper;

/**
 * App-wide constants. The server addresses are system properties that point at this machine
 * by default.
 */
public class ConstHelper {
    public static final String VERSION_ID = "1";
    public static final String DATABASE_VERSION = "1.0";
    public static final int DEFAULT_FONT = 5;
    public static final String UPDATE_URL_LINK = "UPDATE_URL_LINK";
    public static final String CASH_DB_VERSION = "CASH_DB_VERSION";
    public static boolean ShowSalable = true;

    public static String SERVER_URL() {
        return System.getProperty("sanazsania.server", "http://127.0.0.1:8765/");
    }

    public static String SERVICE_URL_APPLICATION(String name) {
        return SERVER_URL() + "api/application/" + name;
    }

    public static String SERVICE_URL_USER_TENTH(String name) {
        return SERVER_URL() + "api/user/" + name;
    }

    /**
     * The operators' charging servers ("host:port") and the store's seller API: settings that
     * point at this machine unless the system properties say otherwise.
     */
    public static String CHARGING_HOST_IRANCELL() {
        return System.getProperty("sanazsania.charging.irancell", "127.0.0.1:8090");
    }

    public static String CHARGING_HOST_MCI() {
        return System.getProperty("sanazsania.charging.mci", "127.0.0.1:8091");
    }

    public static String SELLER_URL() {
        return System.getProperty("sanazsania.seller", "http://127.0.0.1:8090/");
    }
}
