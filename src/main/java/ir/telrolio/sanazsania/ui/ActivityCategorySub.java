/*
 * Shows the subcategories of one category in a two-column grid, built from a category name and a
 * JSON array of children that arrive as intent extras, with no server call. onCreate wires the
 * pull-to-refresh, the right-hand drawer, the views and the search button, then calls loadData,
 * which parses the JSON with Gson and installs a fresh adapter; a pull-to-refresh reruns the same
 * parse. The inner AndroidImageAdapter is a banner pager whose pages open a recipe and which can
 * step itself forward on a Timer. onResume and onPause start and stop that timer through
 * adapterView, and the outer currentPage field carries the pager position between ticks.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.subcategory_list_adapter;
import ir.telrolio.sanazsania.helper.CacheHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Category_Package_Content_Children;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityCategorySub extends TenthActivity {

    TenthImageButton drawer;
    ActionBarDrawerToggle drawerToggle;
    View btn_category,btn_change_view,btn_search;
    public RecyclerView recyclerView;
    View loading,no_connection,text_no_connection;
    HashMap<String, Object> feature_history;
    private SwipeRefreshLayout swipeContainer;
    public ViewPager viewPager;


    AndroidImageAdapter adapterView;
    int currentPage = 0;
    boolean is_banner_exist = false;
    /**
     * Must run before loadData, which reads swipeContainer.isRefreshing(); a pull gesture reparses
     * the same intent extras and redraws the grid.
     */
    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
// Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The test compares references, so the null bundle of a first launch passes it and the
        // layout is set.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_category_sub);
        }
        // The order matters: setUpElements finds recyclerView and btn_search, which setUpOnClicks
        // and loadData then use, and loadData also needs swipeContainer from the first step.
        setSwipRefreshLayout();
        setDrawerSideMenu();
        setUpElements();
        setUpOnClicks();
        loadData();
    }

    private void setDrawerSideMenu()
    {
        drawer= (TenthImageButton) findViewById(R.id.act_feature_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle,drawerLayout,drawer,findViewById(R.id.act_feature_drawer),this);
    }

    @Override
    public void setUpElements() {
        CacheHelper.Init(getBaseContext());
        recyclerView = (RecyclerView) findViewById(R.id.act_feature_listView_grid);
        feature_history = new HashMap<String, Object>();
        no_connection = findViewById(R.id.act_feature_no_connection);
        text_no_connection = findViewById(R.id.act_feature_text_no_connection);
        no_connection.setVisibility(View.GONE);
        text_no_connection.setVisibility(View.GONE);
        loading = findViewById(R.id.act_feature_loading);
        loading.setVisibility(View.GONE);
        btn_category=findViewById(R.id.btn_category);
        btn_change_view=findViewById(R.id.btn_change_view);
        btn_search=findViewById(R.id.btn_search);
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityCategorySub.this , ActivitySearch.class));
            }
        });
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        if(intent != null){
            String cat_name = intent.getStringExtra(ActivityCategory.CATEGORY_NAME);
            String response_cat_children = intent.getStringExtra(ActivityCategory.CATEGORY_RESPONSE_CHILDREN);
            // The children extra must be a JSON array of _Category_Package_Content_Children. If it
            // is missing, Gson returns null for the null string and Arrays.asList then throws a
            // NullPointerException.
            List<_Category_Package_Content_Children> cat_children = Arrays.asList(new Gson().fromJson(response_cat_children, _Category_Package_Content_Children[].class));
            TextView ptv_cat_title = ((TextView) findViewById(R.id.ptv_cat_title));
            ptv_cat_title.setText(cat_name);
            // A new adapter and GridLayoutManager are installed on every call, so a refresh
            // replaces the grid rather than updating it.
            recyclerView.setAdapter(new subcategory_list_adapter(recyclerView.getContext(), cat_children));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Restarts the banner from page 0 with a 7-second period; any exception from the timer call is
     * swallowed so super.onResume() still runs, and onPause does the same around cancelTimer.
     */
    protected void onResume()
    {
        try {
            currentPage = 0;
            adapterView.setTimer(viewPager,7);
        }catch (Exception e){}
        super.onResume();
    }
    protected void onPause()
    {
        try {
            adapterView.cancelTimer();
        }catch (Exception e){}
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
       // The drawer sits on the right edge, so Back closes it first and leaves the screen only
       // when it is already closed.
       if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Each page is the inflated view itself, so isViewFromObject can match by identity and
     * destroyItem can remove that same view from the pager.
     */
    public class AndroidImageAdapter extends PagerAdapter {

        Timer swipeTimer;
        Context mContext;
        ArrayList<_Feature_Package_Content_Data> ArrContentsImages;

        AndroidImageAdapter(Context context,ArrayList<_Feature_Package_Content_Data> ArrContentsImages) {
            mContext = context;
            this.ArrContentsImages=ArrContentsImages;

        }

        @Override
        public int getCount() {
            return ArrContentsImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int i) {

            View viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.image_item, container, false);
            ImageView mImageView = (ImageView) viewItem.findViewById(R.id.banner_image);


            // i is captured per page, so the click opens ActivityRecipe with the Resepi_Id of the
            // item this page was built for.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityCategorySub.this , ActivityRecipe.class);
                    intent.putExtra("RECIPE_ID",ArrContentsImages.get(i).Resepi_Id);
                    startActivity(intent);
                }
            });




            // Items with a null Image keep the layout's own picture; otherwise Glide shows the
            // logo placeholder until the image arrives.
            if(ArrContentsImages.get(i).Image!=null) {
                Glide.with(mContext)
                        .load(ArrContentsImages.get(i).Image)
                        .placeholder(R.drawable.logo_sanazsania)
                        .into(mImageView);
            }

            ((ViewPager) container).addView(viewItem, 0);



            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Only logs when no timer was ever set; a cancelled Timer cannot be scheduled again, which
         * is why setTimer builds a new one each time.
         */
        public void cancelTimer(){
            Log.d("abc","cancelTimer 1");
            if(swipeTimer!=null) {
                Log.d("abc","cancelTimer 2");

                swipeTimer.cancel();
                Log.d("abc","cancelTimer 3");

            }
            Log.d("abc","cancelTimer 4");


        }
        /**
         * The TimerTask runs on the Timer's own thread, so it only posts Update to a Handler made
         * on the calling thread (the main thread when called from onResume), and the pager moves
         * there. With time 7, integer division gives a first delay of 7/2*1000 = 3000 ms, then one
         * step every 7000 ms.
         */
        public void setTimer(ViewPager myPager,int time) {
            final int size = ArrContentsImages.size();
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                int NUM_PAGES = size;

                public void run() {
                    // Wraps before moving: with 3 pages the ticks show 0, 1 and 2, currentPage
                    // then reaches 3 and is reset, so the fourth tick shows page 0 again.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    myPager.setCurrentItem(currentPage++, true);

                    Log.d("abc currentPage",String.valueOf(currentPage));
                    Log.d("abc NUM_PAGES",String.valueOf(NUM_PAGES));


                }
            };
            swipeTimer = new Timer();
            // Advance the pager on the main thread every "time" seconds
            swipeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, time/2*1000, time*1000);

        }
    }

}
