/*
 * Typed get and set wrappers over SharedPreferences, each opening the private file named by group,
 * plus SetUser, which writes the whole profile in one edit. Writes use apply, so memory changes at
 * once and the disk later. A getter of a different type than the stored value throws
 * ClassCastException.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.content.SharedPreferences;

import ir.telrolio.sanazsania.model.Profile;

/**
 * Reads and writes values in the preference file named by group.
 */
public class SharedPreferencesHelper {

    /**
     * Android caches each named file, so repeated calls with the same group return the same
     * instance and read the file only once.
     */
    private static SharedPreferences get(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static boolean GetBoolean(Context context, String group, String key, boolean defValue) {
        return get(context, group).getBoolean(key, defValue);
    }

    public static void SetBoolean(Context context, String group, String key, boolean value) {
        get(context, group).edit().putBoolean(key, value).apply();
    }

    /**
     * defValue comes back only when the key is absent. A null is never stored, because putString
     * with null removes the key; this is how SetUser drops Signup_Method when the user has no
     * Type.
     */
    public static String GetString(Context context, String group, String key, String defValue) {
        return get(context, group).getString(key, defValue);
    }

    public static void SetString(Context context, String group, String key, String value) {
        get(context, group).edit().putString(key, value).apply();
    }

    public static int GetInt(Context context, String group, String key, int defValue) {
        return get(context, group).getInt(key, defValue);
    }

    public static void SetInt(Context context, String group, String key, int value) {
        get(context, group).edit().putInt(key, value).apply();
    }

    public static long GetLong(Context context, String group, String key, long defValue) {
        return get(context, group).getLong(key, defValue);
    }

    public static void SetLong(Context context, String group, String key, long value) {
        get(context, group).edit().putLong(key, value).apply();
    }

    /**
     * Stores the signed-in user in the "Profile" group; the id is kept as text.
     */
    public static void SetUser(Context context, Profile user) {
        get(context, "Profile").edit()
                .putString("USER_ID", String.valueOf(user.User_Id))
                .putString("Email", user.Email)
                .putString("Name", user.Name)
                .putString("Phone", user.Phone)
                .putString("Signup_Method", user.Type == null ? null : String.valueOf(user.Type.getNumVal()))
                .apply();
    }
}
