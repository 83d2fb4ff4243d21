/*
 * EditText that shows its hint as gray text while it is empty and unfocused. The hint is cleared
 * on focus and put back when focus leaves an empty field.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class HintableEditText extends EditText {

	public HintableEditText(Context context) {
		super(context);
		init();
	}

	public HintableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HintableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {

		if (getText().toString().trim().compareTo("") == 0) {

			// The color is set after setText because the overridden setText always resets the
			// color to black.
			setText(getHint());
			setTextColor(Color.parseColor("#8e8e8e"));
		}

		setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus && getText().toString().trim().compareTo("") == 0) {

					setText(getHint());
					setTextColor(Color.parseColor("#8e8e8e"));
				}

				else if (hasFocus && TextUtils.equals(getText(), getHint())) {

					// Placeholder state is detected only by the text equalling the hint, so any
					// text that matches the hint is cleared on focus.
					setText("");
					setTextColor(Color.BLACK);
				}

				else if (!hasFocus && getText().toString().trim().compareTo("") != 0) {

					setTextColor(Color.BLACK);
				}
			}
		});
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// Every setText, including the placeholder one, forces black, so callers that want gray
		// must set it afterwards.
		setTextColor(Color.BLACK);
	}
}
