/*
 * Shows a swipeable full-screen gallery of banners that another screen passes in through Intent
 * extras. onCreate checks the extras and then wires the views. Each banner becomes a GalleryItem:
 * a video banner shows its Thumbnail, and any other banner shows its Link. A tap on a video icon
 * opens PlayVideoStreamActivity with that banner's Link. The back button closes the screen.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.PagerImageSliderAdapter;
import ir.telrolio.sanazsania.adapter.PagerImageSliderAdapter.GalleryItem;
import ir.telrolio.sanazsania.model.Banner;
import ir.telrolio.sanazsania.views.PersianTextView;
import ir.telrolio.sanazsania.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecipeGallery extends TenthActivity implements PagerImageSliderAdapter.OnVideoIconClickedListener, View.OnClickListener {
    
    public static final int DOTS_DISTANCE_DP = 4;

    public ViewPager Pager;

    /**
     * These are the extra keys callers must use. The banner list is required and must not be
     * empty. The start position defaults to 0 and the title to "".
     */
    public static final String ARG_BANNER_LIST = "banners";
    public static final String ARGS_CURRENT_ITEM = "startItem";
    public static final String ARGS_TITLE = "title";
    
    
    public ArrayList<Banner> Banners;
    public int StartItem;
    public String Title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_recipe_gallery);
        }

        Intent intent = getIntent();
        // The extras are checked before they are read. A missing or empty extras bundle, or a null
        // or empty banner list, throws IllegalArgumentException and ends the launch.
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty())
            throw new IllegalArgumentException("You must send  extra ARG_BANNER_LIST and should send tow other extras ARGS_CURRENT_ITEM , ARGS_TITLE");

        Banners = intent.getExtras().getParcelableArrayList(ARG_BANNER_LIST);
        StartItem = intent.getExtras().getInt(ARGS_CURRENT_ITEM, 0);
        Title = intent.getExtras().getString(ARGS_TITLE, "");

        if (Banners == null || Banners.size() <= 0)
            throw new IllegalArgumentException("You must pass list of banner with 0< size  ");


        // The extras are read first because setUpElements shows Title and setUpElementsWithData
        // uses Banners and StartItem. setUpElements also assigns Pager before it is used.
        setUpElements();
        setUpOnClicks();
        setUpElementsWithData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Banners = null;
        Pager = null;
    }

    @Override
    public void setUpElements() {
        PersianTextView txt = (PersianTextView) findViewById(R.id.gallery_title_txt);
        txt.setText(Title);
        Pager = (ViewPager) findViewById(R.id.gallery_pager);


    }

    @Override
    public void setUpElementsWithData() {

        GalleryItem[] itemView = BannerListToGalleryItemArray(Banners);
        PagerImageSliderAdapter adpater = new PagerImageSliderAdapter(ActivityRecipeGallery.this, itemView, PagerImageSliderAdapter.Mode.url, getResources().getDrawable(android.R.drawable.ic_delete));
        adpater.setOnVideoIconClicked(this);

        Pager.setAdapter(adpater);
        // StartItem is passed to the pager as the first page to show.
        Pager.setCurrentItem(StartItem);

        ViewPagerIndicator indicator = new ViewPagerIndicator((LinearLayout) findViewById(R.id.gallery_dots_layout), R.drawable.icon_tab_indicator_line, R.drawable.icon_tab_indicator_full, Pager, DOTS_DISTANCE_DP);
        indicator.setup();
    }



    @Override
    public void setUpOnClicks() {
        // Only the back button uses this class as its click listener, so onClick can call finish
        // without checking the view.
        findViewById(R.id.gallery_back_butt).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Returns null, not an empty array, when the list is null or empty. onCreate has already ruled
     * out both cases for Banners.
     */
    public GalleryItem[] BannerListToGalleryItemArray(List<Banner> baners) {
        GalleryItem[] items = null;
        if (baners != null && baners.size() > 0) {
            items = new GalleryItem[baners.size()];
            for (int i = 0; i < items.length; i++) {
                boolean isVideo;
                String link;
                Banner currentBanner = baners.get(i);

                // video banners show their thumbnail in the gallery
                if (currentBanner.Type.equals(Banner.BannerType.VIDEO.getStringValue())) {
                    isVideo = true;
                    link = currentBanner.Thumbnail;
                } else {
                    isVideo = false;
                    link = currentBanner.Link;
                }
                items[i] = new GalleryItem(link, isVideo);
            }
        }
        return items;
    }

    @Override
    public void onVideoIconClickedListener(int position) {
        // The position is used only when it is below the list size. For example, with 3 banners,
        // position 3 fails the check (3 >= 4 is false) and does nothing.
        if (Banners.size() >= position + 1) {
            Banner banner = Banners.get(position);
            // The player gets the banner's Link, while the gallery shows the Thumbnail.
            String url = banner.Link;
            Intent intent = new Intent(this, PlayVideoStreamActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
