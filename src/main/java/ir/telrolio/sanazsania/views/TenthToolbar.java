/*
 * Toolbar that, through any of its three constructors, removes all content insets and, on API 21
 * and later, applies the toolbar_elevation dimension as its elevation.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import ir.telrolio.sanazsania.R;

public class TenthToolbar extends Toolbar {
    /**
     * Create a new Toolbar instance.
     *
     * @param context Context for the Toolbar to be placed inside
     */
    public TenthToolbar(Context context) {
        super(context);

        // setElevation is available on View only from API 21, hence the guard; older versions get
        // no elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(context.getResources().getDimension(R.dimen.toolbar_elevation));
        }
        // Zero relative and absolute insets let child views start at the toolbar's very edge
        // instead of at the default inset.
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);
    }

    public TenthToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The same steps repeat in each constructor, so a change to one must be copied to the
        // other two.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(context.getResources().getDimension(R.dimen.toolbar_elevation));
        }
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);
    }

    public TenthToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(context.getResources().getDimension(R.dimen.toolbar_elevation));
        }
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);
    }
}
