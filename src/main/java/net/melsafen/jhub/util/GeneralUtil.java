/*
 * Holds stateless helpers for the UI and server replies. They detect tablets from screen size and
 * density, turn rial amounts into comma-grouped toman strings, check Iranian mobile numbers, hide
 * the soft keyboard, and pick a readable error text for a failed SonSuccess result.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;

public class GeneralUtil {

    @SuppressWarnings("unused")
    private static final String TAG = "GeneralUtil";

    public static boolean isTabletDevice(Context activityContext) {
        // Verifies if the Generalized Size of the device is LARGE or XLARGE to be
        // considered a Tablet
        boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        // 0xf equals SCREENLAYOUT_SIZE_MASK, and 4 is the xlarge size value, so both flags test
        // the same size bits.
        boolean large = ((activityContext.getResources().getConfiguration().screenLayout & 0xf) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        // If large enough, checks the Generalized Density against the accepted values
        if (xlarge || large) {
            DisplayMetrics metrics = activityContext.getResources().getDisplayMetrics();
            // Only these densities count: 160 (DENSITY_DEFAULT), 240 (DENSITY_HIGH), 213 and 320
            // dpi. A large screen at 480 dpi therefore returns false.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == 160
                    || metrics.densityDpi == 213 || metrics.densityDpi == 320) {
                return true;
            }

        }

        // No, this is not a tablet!
        return false;
    }

    /**
     * Example: 1234567 rial becomes 123456 toman, then "123,456".
     */
    public static String getTomanFormat(Long rial) {
        return formatAmount(getToman(rial));
    }

    public static Long getToman(Long rial) {
        // Integer division truncates, so 12345 gives 1234. Null, zero and negative amounts all
        // give 0, which makes the result never null.
        return rial != null && rial > 0 ? rial / 10L : 0L;
    }


    public static String formatAmount(Long num) {
        // US symbols keep the comma separator and ASCII digits whatever the device locale is.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        // The pattern groups digits in threes and prints no fraction digits.
        DecimalFormat df = new DecimalFormat("###,###", dfs);
        return df.format(num);
    }


    public static boolean validateMobileNumber(String mobileNo) {
        // The pattern must match the whole string: 11 digits starting with 09. "09123456789"
        // passes, while "+989123456789" and "9123456789" fail.
        return (mobileNo != null && mobileNo.matches("09\\d{9}"));
    }

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
            // failures while hiding the keyboard are ignored
        }
    }

    public static String getErrorDetailStr(Context context, SonSuccess sonSuccess) {
        String error = sonSuccess.getErrorDetail();
        // Known codes replace the server's detail with a local string. Any other code keeps
        // getErrorDetail().
        switch (sonSuccess.getErrorCode()) {
            case 99:
                error = context.getString(R.string.failed_empty_result);
                break;
            case 98:
                error = context.getString(R.string.failed_connect);
                break;
            case 120:
                error = context.getString(R.string.invalid_uuid);
                break;
            case 500:
                error = context.getString(R.string.failed_service);
                break;
            case 503:
                error = context.getString(R.string.failed_temp_down);
                break;
            case 401:
                error = context.getString(R.string.failed_download_401);
                break;
        }
        // Used when an unmapped code comes with no detail. For example, code 42 yields the
        // error_number string followed by " 42".
        if (error == null) {
            error = context.getString(R.string.error_number) + " " + sonSuccess.getErrorCode();
        }
        return error;
    }

}
