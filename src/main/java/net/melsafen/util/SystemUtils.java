/*
 * Provides device-level helpers: converting ASCII digits to Persian digits and deriving a device
 * identifier. The identifier is the telephony device id, or else a hidden system serial property
 * turned into a 15-digit number. System properties are read through reflection.
 */
package net.melsafen.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtils {
	public static String getPersianText(String text) {
		if (text != null) {
			StringBuffer persian = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c >= '0' && c <= '9')
					c += 0x6f0 - '0';
				persian.append(c);
			}
			text = persian.toString();
		}
		return text;
	}

	private static final String defaultDeviceIdent = "0000000000000000";
	public static String getDeviceId(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		String serial = telephonyManager.getDeviceId();
		if (serial == null) {
			// The inner call runs first, so ro.serialno is tried, then ril.serialnumber, then the
			// all-zero default.
			serial = SystemUtils.getSystemProperty("ro.serialno", SystemUtils.getSystemProperty("ril.serialnumber", defaultDeviceIdent));

			if (!defaultDeviceIdent.equals(serial))
				serial = numberize(serial);
		}

		return serial;
	}

	/**
	 * Folds each character code times 10^i into a running sum that starts at 1, kept below 10^13.
	 * It then prefixes "99" and zero-pads to 13 digits. Example: "AB" gives 1+65=66, then
	 * 66+66*10=726, so the result is "990000000000726".
	 */
	private static String numberize(String serial) {
		long res = 1;
		char[] chars = serial.toCharArray();
		for (int i = 0; i < chars.length; i++)
			res = (long) (res + chars[i] * Math.pow(10, i)) % 10000000000000L;

		return String.format(Locale.US, "99%013d", res);
	}

	public static String getSystemProperty(String key, String def) {
		String s = def;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class, String.class);
			// Any failure, such as the class or method being unavailable, leaves def as the
			// result.
			s = (String) get.invoke(systemProperties, key, def);
		} catch (Exception e) {
		}
		return s;
	}


}
