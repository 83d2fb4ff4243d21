/*
 * PopupWindow whose showAtLocation keeps the popup on screen. It measures the content with no
 * limits and caps its width at half the screen width. It then shifts x left and y up by however
 * far the popup would overflow the right and bottom edges.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import ir.telrolio.sanazsania.helper.DeviceHelper;

public class InsidablePopupwindow extends PopupWindow {
    public InsidablePopupwindow(Context ctx) {
        super(ctx);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // show popup without hiding itself
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float wdh = getContentView().getMeasuredWidth();
        if (getContentView().getMeasuredWidth() > (DeviceHelper.GetScreenSize(getContentView().getContext()).width() / 2)) {
            setWidth((DeviceHelper.GetScreenSize(getContentView().getContext()).width() / 2));
            wdh = (DeviceHelper.GetScreenSize(getContentView().getContext()).width() / 2);
        }
        // Example on a 1080x1920 screen: content 700 wide is capped to 540, and at x 800 the right
        // edge would overflow by 260, so x becomes 540. With a measured height of 300 at y 1800,
        // the bottom overflows by 180, so y becomes 1620. The vertical check uses the measured
        // height, which is never capped.
        super.showAtLocation(parent, gravity, x + wdh > DeviceHelper.GetScreenSize(getContentView().getContext()).width() ? (int) (x - ((x + wdh) - DeviceHelper.GetScreenSize(getContentView().getContext()).width())) : x,
                getContentView().getMeasuredHeight() + y > DeviceHelper.GetScreenSize(getContentView().getContext()).height() ? y - ((getContentView().getMeasuredHeight() + y) - DeviceHelper.GetScreenSize(getContentView().getContext()).height()) : y);


    }
}
