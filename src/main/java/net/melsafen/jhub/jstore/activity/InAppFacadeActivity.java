package net.melsafen.jhub.jstore.activity;

import android.app.Activity;

/**
 * The SDK's in-app screen. SmsReceiver hands it an SMS verification code by a broadcast of
 * this action with the extra "verifyCode".
 */
public class InAppFacadeActivity extends Activity {

	public static String getVerifyCodeAction() {
		return "net.melsafen.jhub.inappsdk.VERIFY_CODE";
	}
}
