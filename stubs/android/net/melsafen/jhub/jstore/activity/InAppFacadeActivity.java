// Stand-in for the billing SDK's in-app sign-in and purchase screen, which can't be had here and
// is not rebuilt. While it is open it marks that it waits for the payment SMS, receives the code
// that SmsReceiver hands on (a broadcast of this action with the extra "verifyCode") and shows
// it; nothing more.
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import net.melsafen.jhub.util.UserPrefs;

public class InAppFacadeActivity extends Activity {
	TextView code;

	final BroadcastReceiver verifyCode = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			code.setText(intent.getStringExtra("verifyCode"));
		}
	};

	public static String getVerifyCodeAction() {
		return "net.melsafen.jhub.inappsdk.VERIFY_CODE";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = new TextView(this);
		setContentView(code);
		UserPrefs.putLong(this, UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP, System.currentTimeMillis());
		registerReceiver(verifyCode, new IntentFilter(getVerifyCodeAction()), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(verifyCode);
		UserPrefs.remove(UserPrefs.PREFS_WAITING_FOR_SMS_TIMESTAMP);
		super.onDestroy();
	}
}
