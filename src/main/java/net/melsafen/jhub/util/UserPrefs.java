package net.melsafen.jhub.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * Wraps one private SharedPreferences file of the app singleton behind static string and long
 * accessors. Keys are the constants declared here.
 */
public class UserPrefs {

	public static final String PREFS_LATEST_USERNAME = "PREFS_LATEST_USERNAME";

	public static final String PREFS_WAITING_FOR_SMS_TIMESTAMP = "PREFS_WAITING_FOR_SMS_TIMESTAMP";
	/**
	 * One hour in milliseconds. It is not final, so other code can change it at runtime.
	 */
	public static long WAIT_FOR_SMS_TIMEOUT = 1 * DateUtils.HOUR_IN_MILLIS;

	public static final String PREFS_AUTH_TOKEN = "PREFS_AUTH_TOKEN";

	/**
	 * The Context argument is not used; the store always comes from open(). The result is null
	 * when the key was never written.
	 */
	public static String get(Context c, String what) {
		return open().getString(what, null);
	}

	public static void put(Context c, String what, String value) {
		// commit() writes synchronously on the calling thread.
		open().edit().putString(what, value).commit();
	}

	public static void putLong(Context c, String key, long value) {
		open().edit().putLong(key, value).commit();
	}

	public static long getLong(Context c, String key, long def) {
		return open().getLong(key, def);
	}

	public static void remove(String name) {
		open().edit().remove(name).commit();
	}

	/**
	 * MODE_PRIVATE limits the file to this app's uid.
	 */
	protected static SharedPreferences open() {
		return CharkhoneSdkApp.getMe().getSharedPreferences("charkhone_inapp_sdk", Context.MODE_PRIVATE);
	}

}
