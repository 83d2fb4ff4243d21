/*
 * Runs a subscription purchase through an in-app billing service and registers the result with the
 * app's server. loadData binds to the store app's billing service or, failing that, to one
 * declared in this app's own package. The connection callback then calls buyIntent, which launches
 * the purchase screen under request code 1000. onActivityResult maps the returned code through
 * CharkhuneResponseCodeEnum; on success it stores the purchase token, posts a RegisterPurchase
 * with device details, and on a 200 reply saves the user id and login type before opening
 * ActivityFeature. Each listed error code shows its own toast and finishes, while a non-OK
 * activity result offers a retry snackbar instead.
 */
package ir.telrolio.sanazsania.Irancell;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.DeviceHelper;
import ir.telrolio.sanazsania.helper.FontHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ServerHelperCharkhoone;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.login.LoginType;
import ir.telrolio.sanazsania.model.Device;
import ir.telrolio.sanazsania.model.Profile;
import ir.telrolio.sanazsania.model.RegisterPurchase;
import ir.telrolio.sanazsania.ui.ActivityFeature;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IrancellCharkhuneSDKActivity extends TenthActivity {
	/**
	 * Bound billing interface. It is null until onServiceConnected runs and null again after the
	 * service disconnects, so buyIntent needs it set.
	 */
	IInAppBillingService mService;
	/**
	 * Created once in the constructor and reused for both bindService and unbindService, so both
	 * calls refer to the same connection.
	 */
	ServiceConnection mServiceConn;
	View loading;

	public IrancellCharkhuneSDKActivity() {
		super();
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
				Log.e("onActivityResult", "onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(ComponentName name,
			                               IBinder service) {
				// Wraps the raw binder in the generated billing interface before any call is made
				// on it.
				mService = IInAppBillingService.Stub.asInterface(service);
				Log.e("onActivityResult", "onServiceConnected");

				// Starting the purchase here means it begins as soon as binding completes, with no
				// button press, and a reconnect would launch it again.
				buyIntent();
			}
		};
	}

	@Override
	public void setUpElements() {
		loading = findViewById(R.id.loading);
	}

	@Override
	public void setUpElementsWithData() {

	}

	@Override
	public void setUpOnClicks() {

	}

	@Override
	public void loadData() {
		// First choice is the billing service exported by the separate store app, pinned to that
		// package so only it can resolve the intent.
		Intent serviceIntent =
				new Intent("net.melsafen.jhub.InAppBillingService");

		serviceIntent.setPackage("net.melsafen.jhub.charkhune");

		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> info = packageManager.queryIntentServices(serviceIntent, 0);

		Log.e("onActivityResult", "connecting");
		// queryIntentServices gives an empty list when the store app is absent, which sends
		// control to the in-app fallback below.
		if (info != null && !info.isEmpty()) {
			Log.e("onActivityResult", "installed");
			bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		} else {
			Log.e("onActivityResult", "notInstalled");

			// The fallback is a billing service declared inside this app's own package, resolved
			// the same way.
			Intent serviceIntent2 = new Intent("net.melsafen.jhub.inappsdk.InAppBillingService.BIND");
			serviceIntent2.setPackage(getPackageName());

			packageManager = getPackageManager();
			info = packageManager.queryIntentServices(serviceIntent2, 0);

			if (info != null && !info.isEmpty()) {
				bindService(serviceIntent2, mServiceConn, Context.BIND_AUTO_CREATE);
				Log.e("onActivityResult", "connected");
			} else {
				// With neither service found nothing is bound, so buyIntent never runs and the
				// screen stays on its layout.
				Log.e("onActivityResult", "incorrect sdk configuration");
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUpElements, because findViewById returns null without
		// it. loadData comes last so binding starts only after the views exist.
		setContentView(R.layout.activity_irancell_charkhune_sdk);
		setUpElements();
		setUpOnClicks();
		loadData();
	}

	private void buyIntent() {

		try {
			// Requests a subscription (type subs) for product sanazsaniaapplication at billing API
			// version 3. The returned bundle carries the PendingIntent under BUY_INTENT.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
					"sanazsaniaapplication", "subs",
					"developerPayload");
			PendingIntent pendingIntent = buyIntentBundle
					.getParcelable("BUY_INTENT");

			// Request code 1000 is the value onActivityResult checks. The empty fill-in intent and
			// the zero flag values leave the pending intent as it is.
			startIntentSenderForResult(pendingIntent.getIntentSender(),
					1000, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
					Integer.valueOf(0));

		} catch (RemoteException | IntentSender.SendIntentException e) {
			// A remote or send failure is only logged, which leaves the activity open with no
			// purchase screen.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (requestCode == 1000) {
				// A missing RESPONSE_CODE extra defaults to 0, which fromInt maps to OK. A code
				// outside the enum, such as 2, gives null and matches none of the branches below.
				// A null data intent throws here and lands in the outer catch.
				CharkhuneResponseCodeEnum responseCodeCharkhune = CharkhuneResponseCodeEnum.fromInt(data.getIntExtra("RESPONSE_CODE", 0));
				if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_OK) {
					String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
					String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

					// The store's OK code is not enough on its own: the activity result must also
					// be RESULT_OK before the purchase is registered.
					if (resultCode == RESULT_OK) {
						try {
							// productId, developerPayload and purchaseToken must all be present. A
							// missing key throws JSONException, which is only logged, and the
							// activity stays open.
							JSONObject jo = new JSONObject(purchaseData);
							String productId = jo.getString("productId");
							String developerPayload = jo.getString("developerPayload");
							String purchaseToken = jo.getString("purchaseToken");

							// The token is kept in ServerHelperCharkhoone before the registration
							// request is sent.
							ServerHelperCharkhoone.getInstance(this).setTokenPurchase(purchaseToken);

							RegisterPurchase registerPurchase = new RegisterPurchase();
							registerPurchase.PhoneNumber = AuthenticateHelper.getUserPhone(this);
							// Store_Id comes from the application-wide login strategy, which
							// MyApplication.onCreate sets to LoginBazaar.
							registerPurchase.Store_Id = MyApplication.getInstance().login.getStoreId().getIntValue();

							Device device = new Device();
							device.Device_Id = DeviceHelper.GetDeviceID(this);
							device.Device_Model = DeviceHelper.GetDeviceModel();
							device.Device_Token = FirebaseInstanceId.getInstance().getToken();
							device.OS_Model = DeviceHelper.GetOsName();
							device.OS_Version = DeviceHelper.GetOsVersion();
							String User_Id = AuthenticateHelper.getUserId(this);
							// A missing user id is sent as an empty string, so the serialised
							// device always has a User_Id value.
							if (User_Id == null) {
								User_Id = "";
							}
							device.User_Id = User_Id;

							registerPurchase.Device = device;

							// The analytics purchase event is logged only for users not yet
							// registered for billing.
							if (!MyApplication.getInstance().login.isUserRegisteredBilling(this)) {
								Answers.getInstance().logPurchase(new PurchaseEvent()
										.putItemName("Irancell SDK")
										.putCustomAttribute("PhoneNumber", AuthenticateHelper.getUserPhone(this))
								);
							}

							// RegisterPurchase is serialised with Gson and posted. The reply is
							// first read as a SimpleResponse to check its ID, and only then parsed
							// in the full profile shape.
							ServerHelper.getInstance(this).registerPurchase(new Gson().toJson(registerPurchase), new ServerHelper.ResponseListener() {
								@Override
								public void onResponse(String response) {
									try {
										SimpleResponse simple_res = new Gson().fromJson(response, SimpleResponse.class);
										// Only ID 200 counts as success. Any other ID shows the
										// server's Title and closes the screen.
										if (simple_res.ID.equals("200")) {
											Profile.serverResponseLoginHelper registerResponse = new Gson().fromJson(response, Profile.serverResponseLoginHelper.class);

											AuthenticateHelper.setUserId(IrancellCharkhuneSDKActivity.this, String.valueOf(registerResponse.Info.User_Id));
											// User id and login type are stored before
											// ActivityFeature is started.
											MyApplication.getInstance().login.setLoginType(IrancellCharkhuneSDKActivity.this, LoginType.Charkhune);

											Intent intent = new Intent(IrancellCharkhuneSDKActivity.this, ActivityFeature.class);
											// CLEAR_TASK together with NEW_TASK removes this
											// activity and the rest of the task, so Back cannot
											// return to the purchase screen.
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
											// The profile is written to shared preferences only
											// when the reply has a non-empty Email.
											if (!TextUtils.isEmpty(registerResponse.Info.Email))
												SharedPreferencesHelper.SetUser(IrancellCharkhuneSDKActivity.this, registerResponse.Info);
											startActivity(intent);


										} else {
											ToastHelper.Show(simple_res.Title, IrancellCharkhuneSDKActivity.this);
											finish();
										}
									} catch (Exception e) {
										// Any failure while parsing or using the reply, such as a
										// reply without Info, shows a generic receive error and
										// finishes.
										ToastHelper.Show(getString(R.string.error_receive_data), IrancellCharkhuneSDKActivity.this);
										finish();
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									// A network error closes the screen without a message.
									error.printStackTrace();
									finish();
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// The store reported OK but the activity result was not RESULT_OK. A long
						// snackbar appears, and its retry action relaunches buyIntent while the
						// service stays bound.
						Snackbar snackbar =
								Snackbar.make(findViewById(android.R.id.content),
										MyApplication.getInstance().getString(R.string.unsuccessful_shopping), Snackbar.LENGTH_LONG);
						TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
						// The snackbar's text view is looked up by id to apply FontHelper typeface
						// 5.
						tv.setTypeface(FontHelper.get(this, 5));
						snackbar.setAction(R.string.retry, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								buyIntent();
							}
						}).show();
					}
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_USER_CANCELED) {
					// Each listed error code shows its matching string resource and closes the
					// activity.
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_USER_CANCELED), this);
					finish();
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), this);
					finish();
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE) {
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE), this);
					finish();
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR) {
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR), this);
					finish();
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_ERROR) {
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_ERROR), this);
					finish();
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED), this);
					finish();
				} else if (responseCodeCharkhune == CharkhuneResponseCodeEnum.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED) {
					ToastHelper.Show(getString(R.string.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED), this);
					finish();
				}
			}
		} catch (Exception e) {
			// Any other exception shows a generic purchase failure and finishes.
			e.printStackTrace();
			ToastHelper.Show(getString(R.string.buy_unsuccessful), this);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbind service
		if (mServiceConn != null)
			unbindService(mServiceConn);
	}

	/**
	 * Reply payload shape holding the numeric User_Id.
	 */
	public class Info{
		public int User_Id;
	}

	public class RegisterResponse extends SimpleResponse {
		public Info Info;
	}

}
