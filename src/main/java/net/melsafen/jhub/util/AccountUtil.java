/*
 * Saves the username and auth ticket of the latest login into UserPrefs and reads the ticket back,
 * using the app singleton as context.
 */
package net.melsafen.jhub.util;

import net.melsafen.jhub.CharkhoneSdkApp;

public class AccountUtil {


	public static void saveAccountLogin(String username, String ticket) {
		UserPrefs.put(CharkhoneSdkApp.getMe(), UserPrefs.PREFS_LATEST_USERNAME, username);
		UserPrefs.put(CharkhoneSdkApp.getMe(), UserPrefs.PREFS_AUTH_TOKEN, ticket);
	}

	public static String getAccountTicket() {
		return UserPrefs.get(CharkhoneSdkApp.getMe(), UserPrefs.PREFS_AUTH_TOKEN);
	}

}
