/*
 * Application base class that, at startup, stores the application context in a static field and
 * builds an RSA private signing key from two decimal strings supplied by the subclass. onCreate
 * passes getSecrets to initSdk, which apps not extending this class can call directly. initSdk
 * then triggers DeviceInfo.initStatics, which reads the stored context, so the context must be set
 * first.
 */
package net.melsafen.jhub;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

public abstract class CharkhoneSdkApp extends Application {

	public static String TAG = "CharkhoneSdkApp";
	private static Context me;

	/**
	 * Logs an error when initSdk has not run but still returns null, so callers must not assume a
	 * non-null context.
	 */
	public static Context getMe() {
		if (me == null)
			Log.e(CharkhoneSdkApp.TAG,
					"You must initialize CharkhoneSdkApp first. Make sure your Application class extends CharkhoneSdkApp or call initSdk directly.");
		return me;
	}

	private static void setMe(Context me) {
		CharkhoneSdkApp.me = me;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initSdk(this, getSecrets());
	}

	public static void initSdk(Context applicationContext, String[] secrets) {
		setMe(applicationContext);
		// The context is stored before this check, so it stays set even when the secrets are
		// rejected; secrets[0] is the modulus and secrets[1] the private exponent.
		if (secrets == null || secrets.length != 2) {
			throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");
		}

		signKey = makePrivateKeyFromString(secrets[0], secrets[1]);

		DeviceInfo.initStatics();
	}

	public static boolean checkPermission(String permission) {
		int res = CharkhoneSdkApp.getMe().checkCallingOrSelfPermission(permission);

		return (res == PackageManager.PERMISSION_GRANTED);
	}

	public static int getSdkVersion() {
		return SDK_VERSION;
	}

	private static final int SDK_VERSION = 1000002;

	public abstract String[] getSecrets();

	public static RSAPrivateKey signKey;

	private static RSAPrivateKey makePrivateKeyFromString(String modulus,
			String privateExponent) {
		try {
			// Surrounding whitespace is trimmed, so " 12345 " parses as 12345; any parse or
			// key-spec failure is wrapped in a RuntimeException.
			BigInteger mod = new BigInteger(modulus.trim());
			BigInteger privExp = new BigInteger(privateExponent.trim());

			RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(mod, privExp);
			KeyFactory fact = KeyFactory.getInstance("RSA");
			RSAPrivateKey privateKey = (RSAPrivateKey) fact
					.generatePrivate(keySpec);
			return privateKey;
		} catch (Exception e) {
			throw new RuntimeException(
					"Could not parse secret keys. Secret key items should contain numeric characters only.",
					e);
		}
	}

}
