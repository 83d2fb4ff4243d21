/*
 * Page transformer that shifts each visible page's content sideways through padding as the pager
 * scrolls. The shift is half the page's position offset times the window width.
 */
package ir.telrolio.sanazsania.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import ir.telrolio.sanazsania.helper.Utils;

public class ViewPagerParallaxTransformer implements ViewPager.PageTransformer {

    int pageWidth = 0;

    public ViewPagerParallaxTransformer(Context context) {
        super();
        // The window width is read once and used as the page width.
        pageWidth = Utils.getWindowWidth(context);

    }

    public void transformPage(View page, float position) {

        // Pages more than one page away are not touched, so they keep the padding last set while
        // they were in range.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.

        } else if (position <= 0) {
            // [-1,0]
            float goal = ((pageWidth * position) / 2);
            // Example: width 1080 at position -0.5 gives goal -270, so left padding is 270 and
            // right padding is -270; at position 0.5 the signs reverse.
            page.setPadding((int) (-goal), 0, (int) goal, 0);
        } else if (position <= 1) { // (0,1]

            float goal = ((pageWidth * position) / 2);
            page.setPadding((int) (-goal), 0, (int) goal, 0);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
