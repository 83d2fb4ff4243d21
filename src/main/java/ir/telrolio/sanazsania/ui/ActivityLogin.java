/*
 * Sign-in screen that takes an email and password and sends them with device details to the
 * server's loginfree service. The button builds a SignInModel with the device id, email and
 * password RSA-encrypted, then signInTask posts it on a background thread with an RSA signature.
 * On ID LF200 or LF206 the user is stored, ActivityFeature opens and this screen finishes. Other
 * buttons leave without signing in, open a password reset page in the browser, or open
 * ActivitySignUp.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.DeviceHelper;
import ir.telrolio.sanazsania.helper.JsonHelper;
import ir.telrolio.sanazsania.helper.RSAHelper;
import ir.telrolio.sanazsania.helper.SignInModel;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ThreadAsyncTask;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.views.PersianButton;
import ir.telrolio.sanazsania.views.PersianEditText;

import java.util.HashMap;

public class ActivityLogin extends TenthActivity
{
	/**
	 * Holds the most recently created instance while it lives; set in onCreate, cleared in
	 * onDestroy.
	 */
	public static ActivityLogin activityLogin;
	private PersianEditText email;
	private PersianButton sign_in;
	private ProgressBar loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != Bundle.EMPTY)
		{
			setContentView(R.layout.activity_login);
		}

		// Lets other code reach the live screen through the static field.
		activityLogin = this;

		loading = (ProgressBar) findViewById(R.id.progressBar444);
		sign_in = (PersianButton) findViewById(R.id.imageView2);
		email = (PersianEditText) findViewById(R.id.editText);
		final PersianEditText password = (PersianEditText) findViewById(R.id.editText2);
		final PersianEditText activation_code = (PersianEditText) findViewById(R.id.editText3);

		/*Set No Registration*/
		findViewById(R.id.no_signup).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		/*SignIn button click*/
		sign_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email_str = email.getText().toString().trim();
				String password_str = password.getText().toString().trim();
				activation_code.getText().toString().trim();

				// Both fields must be non-empty after trimming; otherwise a fixed toast is shown
				// and nothing is sent.
				if (!email_str.equals("") && !password_str.equals("")) {
					SignInModel sign_in = new SignInModel();
					// Device id, email and password are encrypted; model, OS name and OS version
					// are sent as plain values.
					sign_in.device_id = RSAHelper.RSAEncrypt(DeviceHelper.GetDeviceID(getBaseContext()));
					sign_in.device_model = DeviceHelper.GetDeviceModel();
					sign_in.email = RSAHelper.RSAEncrypt(email_str);
					sign_in.os_model = DeviceHelper.GetOsName();
					sign_in.os_version = DeviceHelper.GetOsVersion();
					sign_in.password = RSAHelper.RSAEncrypt(password_str);
					sign_in.store_id = "YOUR_STORE_ID";
					sign_in.version_id = ConstHelper.VERSION_ID;

					new signInTask().execute(sign_in);

				} else {
					ToastHelper.Show("لطفا اطلاعات را با دقت کامل نمایید.", getBaseContext());
				}
			}
		});

		PersianButton forget_password = (PersianButton) findViewById(R.id.view3);
		forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the reset page in the browser; this screen stays open.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/resetpass.aspx"));
				startActivity(browserIntent);
			}
		});

		/*SetRegistration button click*/
		PersianButton sign_up = (PersianButton) findViewById(R.id.view2);
		sign_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), ActivitySignUp.class));
			}
		});
	}

	/*Set text Elements*/
	@Override
	public void setUpElements() {

	}

	/*Set Element data*/
	@Override
	public void setUpElementsWithData() {

	}

	/*Set Onclick Elements*/
	@Override
	public void setUpOnClicks() {

	}

	/*load Data*/
	@Override
	public void loadData() {

	}

	@Override
	protected void onDestroy() {
		// Cleared only if this is still the stored instance, so destroying an older instance does
		// not wipe a newer one set in its onCreate.
		if (activityLogin == this)
			activityLogin = null;
		super.onDestroy();
	}

	/// ................... Web Service Task ......................///
	/*SignIn click*/
	class signInTask extends ThreadAsyncTask<SignInModel, Void, SimpleResponse> {

		/**
		 * Disables the button so a second tap cannot start another sign-in while one runs.
		 */
		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			sign_in.setEnabled(false);
		}

		@Override
		protected SimpleResponse doInBackground(SignInModel... params) {
			SimpleResponse response = null;
			try {
				HashMap<String, Object> server_params = new HashMap<>();
				server_params.put("loginfree", params[0]);
				// The signed text uses the already encrypted email and password from the model,
				// joined by "#".
				server_params.put("Sign",
						RSAHelper.RSASign("loginFree@" + params[0].email + "#" + params[0].password + "#"));

				response = (SimpleResponse) JsonHelper.PostRsa(String.format(ConstHelper.SERVICE_URL_USER_TENTH("loginfree")), server_params, SimpleResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(SimpleResponse result) {
			if (result != null) {
				// LF200 and LF206 both count as success. The stored user is the plain email, read
				// again from the field.
				if (result.ID.equals("LF200") || result.ID.equals("LF206")) {
					AuthenticateHelper.setUser(getBaseContext(), email.getText().toString().trim());
					startActivity(new Intent(getBaseContext(), ActivityFeature.class));
					finish();
				}
				// The server's Title is shown for both success and failure codes.
				ToastHelper.Show(result.Title, getBaseContext());
			} else {
				ToastHelper.Show("خطایی در عملیات رخ داده است.", getBaseContext());
			}
			// The spinner and button are reset in every case, including after finish.
			loading.setVisibility(View.GONE);
			sign_in.setEnabled(true);
		}
	}

}
