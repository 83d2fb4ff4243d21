/*
 * Builds a row of tappable dot images, one per ViewPager page, and keeps the selected drawable on
 * the current page's dot. The constructor stores the pager and drawables and clears the layout.
 * setup must then be called after the pager has an adapter; it adds the dots and registers a
 * page-change listener that moves the selected drawable from the previous page's dot to the new
 * one.
 */
package ir.telrolio.sanazsania.views;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.telrolio.sanazsania.helper.UnitHelper;

/**
 * Adds one ImageView per page of a {@link ViewPager} to the given layout and indicates the current page
 * by changing the drawables when the viewer scrolls to another page.
 * The drawables are:
 * <pre>
 * - colored drawable     --> indicatorSelectedID
 * - non-colored drawable --> indicatorID
 * </pre>
 * Usage:
 * <pre>
 * ViewPagerIndicator indicator = new ViewPagerIndicator((LinearLayout) view.findViewById(R.id.indicator_viewpager_linearlayout), R.mipmap.notselected, R.mipmap.selected, viewPager, distance);
 * indicator.setup();
 * </pre>
 */
public class ViewPagerIndicator {
    private LinearLayout linearLayout;
    private int indicatorID;
    private int indicatorSelectedID;
    private ViewPager viewPager;
    /**
     * Index of the dot now showing the selected drawable; onPageSelected resets that dot and then
     * records the new position.
     */
    int lastItem;

    /**
     * Padding in dp applied to each dot on all four sides.
     */
    int distance;

    public ViewPagerIndicator(LinearLayout linearLayout, int indicatorID, int indicatorSelectedID, ViewPager viewPager,int distance) {
        this.linearLayout = linearLayout;
        this.indicatorID = indicatorID;
        this.indicatorSelectedID = indicatorSelectedID;
        this.viewPager = viewPager;
        this.distance=distance;
        // Clears earlier content so a reused layout does not keep old dots.
        linearLayout.removeAllViews();
    }


    public void setup() {
        // With one page or none, no dots are added and no listener is registered.
        if (viewPager.getAdapter().getCount()>1) {


            // Sized once from the adapter count at setup time; the listener indexes into it by
            // page position.
            final ImageView[] imageViews = new ImageView[viewPager.getAdapter().getCount()];
            linearLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < imageViews.length; i++) {
                ImageView imageView = new ImageView(linearLayout.getContext());
                imageView.setImageResource(i == viewPager.getCurrentItem() ? indicatorSelectedID : indicatorID);
                imageViews[i] = imageView;


                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With distance 4, each dot gets 4 dp, converted to pixels, on every side, so
                // neighbouring dot images are 8 dp apart.
                imageView.setPadding((int) UnitHelper.DipToPixel(linearLayout.getContext(), distance), (int) UnitHelper.DipToPixel(linearLayout.getContext(), distance), (int) UnitHelper.DipToPixel(linearLayout.getContext(), distance), (int) UnitHelper.DipToPixel(linearLayout.getContext(), distance));
                imageView.setLayoutParams(lp);
                // Copied into a final local so each click listener captures its own page index.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(finalI);
                    }
                });
                linearLayout.addView(imageView);
            }

            // Must match the dot drawn as selected in the loop above, so the first page change
            // resets the right one.
            lastItem = viewPager.getCurrentItem();

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The old dot is reset before the new one is set, so if position equals
                    // lastItem the dot still ends up selected.
                    imageViews[lastItem].setImageResource(indicatorID);
                    imageViews[position].setImageResource(indicatorSelectedID);
                    lastItem = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }
    }

}
