/*
 * Collects an 11-digit number that starts with "09", checks it against the store endpoint, then
 * routes the user by what the subscription endpoint replies. The submit click runs validate, then
 * ServerHelper.checkStore. Codes 202 and 203, or a 200 whose Store_Id matches the current login's
 * store, lead to subscribeStatus. That method branches on MyApplication.login: LoginIrancell
 * queries the subscription status, and any other login requests an approve code. Each request
 * shows the loading view and disables submit, and each callback restores both before parsing, so
 * the button cannot start a second request while one is pending.
 */
package ir.telrolio.sanazsania.Irancell;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.FontHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ServerHelperIrancell;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.UnicodeHelper;
import ir.telrolio.sanazsania.login.LoginIrancell;
import ir.telrolio.sanazsania.login.LoginMCI;
import ir.telrolio.sanazsania.model.StoreId;

import java.lang.reflect.Field;

public class IrancellEnterNumberActivity extends TenthActivity {

	EditText editText;
	View submit;
	TextInputLayout textInputLayout;
	/**
	 * Shown while a request is pending and hidden again in every response and error callback.
	 */
	View loading;

	@Override
	public void setUpElements() {
		editText = (EditText) findViewById(R.id.activity_irancell_enter_number_edittext);
		submit = findViewById(R.id.activity_irancell_enter_number_button);
		textInputLayout = (TextInputLayout) findViewById(R.id.activity_irancell_enter_number_edittext_layout);
		loading = findViewById(R.id.loading);

		TextView title = (TextView) findViewById(R.id.activity_irancell_enter_number_title);
		// Zero means the login is neither LoginIrancell nor LoginMCI, and then the layout's own
		// title text is kept.
		int titleid = 0;
		if (MyApplication.login instanceof LoginIrancell)
			titleid = R.string.sanazsania_with_irancell;
		else if (MyApplication.login instanceof LoginMCI)
			titleid = R.string.sanazsania_with_mci;

		if (titleid != 0)
			title.setText(titleid);

		// A phone saved after an earlier Successful status is prefilled and locked, so later
		// checks always use that number.
		String phone = AuthenticateHelper.getUserPhone(this);
		if (!TextUtils.isEmpty(phone)) {
			editText.setText(phone);
			editText.setEnabled(false);
		}
	}

	@Override
	public void setUpElementsWithData() {

	}

	@Override
	public void setUpOnClicks() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					loading.setVisibility(View.VISIBLE);
					submit.setEnabled(false);
					ServerHelper.getInstance(IrancellEnterNumberActivity.this).checkStore(editText.getText().toString(), null, new ServerHelper.ResponseListener() {
						@Override
						public void onResponse(String response) {
							loading.setVisibility(View.GONE);
							submit.setEnabled(true);
							try {
								SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
								// IDs 202 and 203 skip the store comparison and go straight to the
								// subscription check.
								if (simpleResponse.ID.equalsIgnoreCase("202") || simpleResponse.ID.equalsIgnoreCase("203")) {
									subscribeStatus();
								} else if (simpleResponse.ID.equalsIgnoreCase("200")) {
									StoreResponse storeResponse = new Gson().fromJson(response, StoreResponse.class);
									// The reply is parsed a second time as StoreResponse to reach
									// Info. A store mismatch stops here with the no_store_purchase
									// toast and saves nothing.
									if (StoreId.fromInt(storeResponse.Info.Store_Id) == MyApplication.getInstance().login.getStoreId()) {
										AuthenticateHelper.setUserId(IrancellEnterNumberActivity.this, String.valueOf(storeResponse.Info.User_Id));
										subscribeStatus();
									} else {
										ToastHelper.Show(getString(R.string.no_store_purchase), IrancellEnterNumberActivity.this);
									}
								} else {
									ToastHelper.Show(simpleResponse.Title, IrancellEnterNumberActivity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastHelper.Show(getString(R.string.error_receive_data), IrancellEnterNumberActivity.this);
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network errors only restore the UI and show no message.
							loading.setVisibility(View.GONE);
							submit.setEnabled(true);
						}
					});
				}

			}
		});
	}

	/**
	 * Gson fills fields by name, so Info, Store_Id and User_Id must match the JSON keys of a 200
	 * reply.
	 */
	public class StoreResponse extends SimpleResponse {
		public Info Info;
	}

	public class Info {
		public int Store_Id;
		int User_Id;
	}

	@Override
	public void loadData() {

	}

	/**
	 * setContentView must run before setUpElements so findViewById finds the views. setUpOnClicks
	 * must follow setUpElements because it uses submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_irancell_enter_number);
		setUpElements();
		setUpOnClicks();
		loadData();
	}


	/**
	 * Checks the length before the prefix, so charAt(1) is safe. For example, "09123456789"
	 * passes, "9123456789" (10 chars) fails the count, and "08123456789" fails the prefix.
	 */
	private boolean validate() {
		boolean result = false;

		if (editText.getText().toString().length() != 11) {
			textInputLayout.setError(getString(R.string.phone_number_count_incorrect));
			setfont();
		} else if (editText.getText().toString().charAt(0) != '0' || editText.getText().toString().charAt(1) != '9') {
			textInputLayout.setError(UnicodeHelper.numberToFarsi(getString(R.string.first_phone_chars_zero_nine)));
			setfont();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Uses reflection to reach TextInputLayout's private error TextView and TextView's
	 * current-colour field, applying font 6 and yellow to the error text. If either field is
	 * absent, the exception is printed and the default error style stays.
	 */
	private void setfont() {
		try {
			final Field fErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
			fErrorView.setAccessible(true);
			TextView mErrorView = (TextView) fErrorView.get(textInputLayout);
			mErrorView.setTypeface(FontHelper.get(this, 6));
			final Field fCurTextColor = TextView.class.getDeclaredField("mCurTextColor");
			fCurTextColor.setAccessible(true);
			fCurTextColor.set(mErrorView, getResources().getColor(R.color.yellow));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void subscribeStatus() {
		loading.setVisibility(View.VISIBLE);
		submit.setEnabled(false);
		if (MyApplication.login instanceof LoginIrancell) {
			ServerHelperIrancell.getInstance(this).subscribeStatus(editText.getText().toString(), new ServerHelper.ResponseListener() {
				@Override
				public void onResponse(String response) {
					loading.setVisibility(View.GONE);
					submit.setEnabled(true);

					try {
						IrancellSimpleResponse simpleResponse = new Gson().fromJson(response, IrancellSimpleResponse.class);
						// getStatus maps the raw status through
						// IrancellResponseCodeEnum.fromString. An unknown code gives null, which
						// lands in the else branch and toasts Param.
						if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful) {
							AuthenticateHelper.setUserPhone(IrancellEnterNumberActivity.this, editText.getText().toString());
							// Param "Successful" means already subscribed and opens the deactivate
							// screen, and "UnSubscribe" opens the SDK screen. Any other value only
							// saves the phone and stays here.
							if (simpleResponse.Param.equalsIgnoreCase("Successful")) {
						/*Subscribed*/
								Intent intent = new Intent(IrancellEnterNumberActivity.this, IrancellDeactiveAcrivity.class);
								startActivity(intent);
							} else if (simpleResponse.Param.equalsIgnoreCase("UnSubscribe")) {
						/*UnSubscribe*/
								Intent intent = new Intent(IrancellEnterNumberActivity.this, IrancellCharkhuneSDKActivity.class);
								startActivity(intent);
							}
						} else {
							ToastHelper.Show(simpleResponse.Param, IrancellEnterNumberActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastHelper.Show(getString(R.string.error_receive_data), IrancellEnterNumberActivity.this);
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {
					assert error.networkResponse != null;
					loading.setVisibility(View.GONE);
					submit.setEnabled(true);
				}
			});
		} else {
			ServerHelperIrancell.getInstance(this).approveMobileNumber(editText.getText().toString(), new ServerHelper.ResponseListener() {
				@Override
				public void onResponse(String response) {
					loading.setVisibility(View.GONE);
					submit.setEnabled(true);
					try {
						IrancellSimpleResponse simpleResponse = new Gson().fromJson(response, IrancellSimpleResponse.class);
						if (simpleResponse.getStatus() == IrancellResponseCodeEnum.Successful) {
							AuthenticateHelper.setUserPhone(IrancellEnterNumberActivity.this, editText.getText().toString());
							Intent intent = new Intent(IrancellEnterNumberActivity.this, IrancellEnterActivationCodeActivity.class);
							// fromParam matches the key "ApporoveCode" case-insensitively and
							// returns null if it is missing. The result is passed on under the
							// extra name "ApproveCode".
							intent.putExtra("ApproveCode", simpleResponse.fromParam("ApporoveCode"));
							startActivity(intent);
						} else {
							ToastHelper.Show(simpleResponse.Param, IrancellEnterNumberActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastHelper.Show(getString(R.string.error_receive_data), IrancellEnterNumberActivity.this);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					loading.setVisibility(View.GONE);
					submit.setEnabled(true);
				}
			});
		}
	}
}
