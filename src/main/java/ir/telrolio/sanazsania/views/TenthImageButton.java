/*
 * An AppCompatImageButton with no added behaviour; both constructors pass straight to the parent,
 * and the attribute one is what layout inflation calls.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * The app's image button.
 */
public class TenthImageButton extends AppCompatImageButton {

    public TenthImageButton(Context context) {
        super(context);
    }

    public TenthImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
