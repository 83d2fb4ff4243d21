/*
 * Shows a themed one-button alert dialog from any thread by posting its construction to the
 * context's main looper. The title, message, optional button label and cancelable flag are filled
 * into a fixed layout. The dismiss callback runs only when the button is clicked.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.melsafen.jhub.inappsdk.R;

public class DialogPal {

	private static Context uiContext;
	protected static int themeId = R.style.dialogpal_theme;
	private static int layoutAlertId = R.layout.dialogpal_alert;

	public static void alert(Context context, String title, String message, final DialogInterface.OnDismissListener dismissListener) {
		alert(context, title, message, null, null, dismissListener);
	}

	public static void alert(Context context, final String title, final String message, final String btnStr, final Boolean cancelAble,
			final DialogInterface.OnDismissListener dismissListener) {

		// A new main-thread handler is made for each call, so this method can be called from
		// background threads.
		Handler handler = createOrGetHandlerFromContext(context);
		handler.post(new Runnable() {
			@Override
			public void run() {
				final Dialog dlg = new Dialog(new ContextThemeWrapper(context, themeId));
				dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				try {
					// The dialog is shown before its content view is set. If showing throws, the
					// trace is printed and nothing else is set up, so the listener is never
					// called.
					dlg.show();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				dlg.setContentView(layoutAlertId);
				// A null flag means not cancelable, so by default the dialog can be closed only
				// through its button.
				if (cancelAble != null) {
					dlg.setCancelable(cancelAble);
				} else {
					dlg.setCancelable(false);
				}

				TextView tv = (TextView) dlg.findViewById(R.id.dialogpal_title);
				tv.setText(title);
				tv = (TextView) dlg.findViewById(R.id.dialogpal_message);
				tv.setText(message);

				// The layout must contain a Button with the platform id button1. When btnStr is
				// null, the layout's own label is kept.
				Button btn = (Button) dlg.findViewById(android.R.id.button1);
				if (btnStr != null) {
					btn.setText(btnStr);
				}
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener is invoked by hand before dismiss(), with the dialog as
						// argument. No dismiss listener is registered on the dialog, so a back-key
						// cancel does not reach it.
						if (dismissListener != null) {
							dismissListener.onDismiss(dlg);
						}
						if (dlg != null) {
							dlg.dismiss();
						}
					}
				});
			}
		});
	}

	private static Handler createOrGetHandlerFromContext(Context context) {
		uiContext = context;
		return new Handler(context.getMainLooper());
	}

}
