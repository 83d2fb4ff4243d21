/*
 * Application object that keeps a static handle to itself and to the active login strategy, and
 * tracks the latest activity shown. onCreate sets up crash reporting, analytics and message topic
 * subscriptions, then asks the server for update info and caches the raw reply. Each TenthActivity
 * calls setcontext on create, restart and resume. That call shows or hides the timer button on the
 * activity's layout and, once a reply is cached, schedules checkUpdate a second later on any
 * screen but the splash. checkUpdate parses the reply and shows a forced or optional update dialog
 * that opens the download link.
 */
package ir.telrolio.sanazsania;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Timer;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.login.Login;
import ir.telrolio.sanazsania.login.LoginBazaar;
import ir.telrolio.sanazsania.model._Update_app_Reply;
import ir.telrolio.sanazsania.ui.ActivitySplash;
import ir.telrolio.sanazsania.ui.ActivityTimerCounting;

import net.melsafen.jhub.CharkhoneSdkApp;

public class MyApplication extends CharkhoneSdkApp {

	/**
	 * Set in the constructor, so getInstance returns it once the framework has created the
	 * application.
	 */
	private static MyApplication instance;
	private static GoogleAnalytics sAnalytics;
	private static Tracker sTracker;
	/**
	 * Chosen in onCreate. Its store id and name feed topic subscription, update requests, token
	 * upload and purchase registration.
	 */
	public static Login login;


	/**
	 * Latest activity passed to setcontext. showTimer and hideTimer search its layout.
	 */
	public TenthActivity activity;
	public MyApplication() {
		super();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void setcontext(TenthActivity context) {
		this.activity = context;
		if (Timer.getTimerStatus(context) == Timer.TimerStatus.RUNNING) {
			showTimer();
		} else {
			hideTimer();
		}

		if (updateResponse != null && !(context instanceof ActivitySplash)) {
			// checkUpdate runs one second later through a Handler on the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkUpdate();
				}
			}, 1000);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());

		login = new LoginBazaar();

		sAnalytics = GoogleAnalytics.getInstance(this);
		// subscribe to Notification
		FirebaseMessaging.getInstance().subscribeToTopic("All");
		FirebaseMessaging.getInstance().subscribeToTopic("Android");
		// Besides the All and Android topics, the device subscribes to a topic named after the
		// login strategy.
		FirebaseMessaging.getInstance().subscribeToTopic(login.getName());

		//get update info
		ServerHelper.getInstance(this).updateApp(login.getStoreId(), new ServerHelper.ResponseListener() {
			@Override
			public void onResponse(String response) {
				// Stored raw and parsed only later, in checkUpdate. Until then it stays null and
				// setcontext schedules nothing.
				updateResponse = response;
				Log.e("updateApp", " response : " + response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});

	}

	String updateResponse;

	/**
	 * Synchronized so concurrent callers create only one tracker. sAnalytics must already have
	 * been set by onCreate.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (sTracker == null) {
			sTracker = sAnalytics.newTracker(R.xml.global_tracker);
		}
		return sTracker;
	}

	@Override
	public String[] getSecrets() {
		// Supplies the base class with the string array from the secrets resource.
		return getResources().getStringArray(R.array.secrets);
	}

	public void showTimer() {
		// The button is looked up in the current activity's layout each time, and screens without
		// timer_fab are left alone.
		activity.fabTimer = (FloatingActionButton) activity.findViewById(R.id.timer_fab);
		if (activity.fabTimer != null) {
			activity.fabTimer.show();
			activity.fabTimer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(activity, ActivityTimerCounting.class);
					// NEW_TASK is required because the intent is started from the application
					// context, not from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}
	}


	public void hideTimer() {
		activity.fabTimer = (FloatingActionButton) activity.findViewById(R.id.timer_fab);
		if (activity.fabTimer != null) {
			activity.fabTimer.hide();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	private void checkUpdate() {
		SimpleResponse simple_res = new Gson().fromJson(updateResponse, SimpleResponse.class);
		try {
			if (simple_res.ID.equals("200")) {
				final _Update_app_Reply res = new Gson().fromJson(updateResponse, _Update_app_Reply.class);
				// A forced update leaves updateResponse set, so the alert appears again at the
				// next setcontext. An optional one clears it, so its yes/no dialog is shown once.
				if (res.Info.Force) {
					Utils.showDialogAlert(res.Title, new DismissCallback() {
						@Override
						public void onDismiss() {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(res.Info.Link));
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(browserIntent);
						}
					});
				} else {
					Utils.showDialogYesNo(res.Title, null, new LogOutCallback() {
						@Override
						public void onLogOut() {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(res.Info.Link));
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(browserIntent);
						}
					});
					updateResponse = null;
				}

			} else if (simple_res.ID.equals("201")) {
			}
		} catch (Exception e) {
		}
	}
}
