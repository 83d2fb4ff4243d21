/*
 * Fetches the category list from the server and shows it as a two-column grid, with a side drawer,
 * a search button and swipe-to-refresh, which simply repeats the fetch. Each successful reply is
 * parsed twice: first into a generic status shape to check its ID, then into the full category
 * reply, whose list feeds a new grid adapter. The raw text is also kept in a static field. A
 * nested pager adapter builds banner pages and advances them on a timer that onResume starts and
 * onPause cancels; the timer shares the activity's currentPage counter.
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

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.adapter.category_list_adapter;
import ir.telrolio.sanazsania.helper.CacheHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Category_Package_Reply;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityCategory extends TenthActivityRootDrawer {
    /**
     * Intent extra keys kept as public statics so other screens use the same names;
     * ActivityCategoryItemList reads CATEGORY_NAME and CATEGORY_ID.
     */
    public static String CATEGORY_NAME = "category_name";
    public static String CATEGORY_ID = "category_id";
    public static String CATEGORY_RESPONSE_CHILDREN = "category_children_response";
    /**
     * Raw JSON of the last reply whose ID was "200". Being static, it outlives this activity
     * instance, and every successful load, refreshes included, replaces it.
     */
    public static String RESPONSE_OF_CATEGORY_SERVICE;
    public ViewPager viewPager;
    TenthImageButton drawer;
    ActionBarDrawerToggle drawerToggle;
    HashMap<String, Object> feature_history;
    public RecyclerView recyclerView;
    AndroidImageAdapter adapterView;
    /**
     * Index of the next banner page the timer will show; the timer's runnable increments and wraps
     * it, and onResume resets it to 0.
     */
    int currentPage = 0;
    boolean is_banner_exist = false;
    View loading, text_no_connection;
    View btn_category, btn_change_view, btn_search;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Wires the pull gesture to loadData, whose success and error callbacks both stop the refresh
     * indicator.
     */
    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a reference comparison: the layout is inflated unless the platform passed the
        // shared Bundle.EMPTY instance itself, so a null bundle on first launch still inflates it.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_category);
        }
        // setUpElements must run before loadData, which shows the loading view that setUpElements
        // looks up, and the swipe container must exist before any reply tries to stop its
        // indicator.
        setSwipRefreshLayout();
        setDrawerSideMenu();
        setUpElements();
        setUpOnClicks();
        loadData();
    }

    private void setDrawerSideMenu() {
        drawer = (TenthImageButton) findViewById(R.id.act_feature_menu_btn);
        // Assigns the drawerLayout field inherited from the base activity; onBackPressed relies on
        // it being set here.
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);

    }

    @Override
    public void setUpElements() {
        CacheHelper.Init(getBaseContext());
        recyclerView = (RecyclerView) findViewById(R.id.act_feature_listView_grid);
        feature_history = new HashMap<String, Object>();
        text_no_connection = findViewById(R.id.act_feature_text_no_connection);
        // Both status views start hidden; loadData shows the spinner, and the no-connection text
        // appears only after a reply whose ID is not "200".
        text_no_connection.setVisibility(View.GONE);
        loading = findViewById(R.id.act_feature_loading);
        loading.setVisibility(View.GONE);
        btn_category = findViewById(R.id.btn_category);
        btn_change_view = findViewById(R.id.btn_change_view);
        btn_search = findViewById(R.id.btn_search);
    }

    @Override
    public void setUpElementsWithData() {
    }

    @Override
    public void setUpOnClicks() {

        // Only the search button gets a listener here; it opens ActivitySearch on top of this
        // screen.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityCategory.this, ActivitySearch.class));
            }
        });
    }

    @Override
    public void loadData() {
        // Shown before the request and hidden again in both callbacks, so it does not stay up
        // after a reply or a network error.
        loading.setVisibility(View.VISIBLE);

        ServerHelper.getInstance(ActivityCategory.this).getCategory(new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                try {
                    if (swipeContainer.isRefreshing())
                        swipeContainer.setRefreshing(false);
                    // Parsing into the small status shape first lets a failure reply be detected
                    // without the full category structure.
                    SimpleResponse simple_res = new Gson().fromJson(response, SimpleResponse.class);
                    if (simple_res.ID.equals("200")) {
                        RESPONSE_OF_CATEGORY_SERVICE = response;
                        Log.e("category", " response : " + response);
                        _Category_Package_Reply category_package_reply = new Gson().fromJson(response, _Category_Package_Reply.class);
                        // Each successful load builds a new adapter, so a refresh replaces the
                        // grid contents rather than appending to them.
                        recyclerView.setAdapter(new category_list_adapter(recyclerView.getContext(), category_package_reply.Info.Categories));
                        recyclerView.setLayoutManager(new GridLayoutManager(ActivityCategory.this, 2));

                    } else {
                        // For any status other than "200", the server's Title text is shown as the
                        // alert message.
                        Utils.showDialogAlert(simple_res.Title);
                        text_no_connection.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Parse and lookup failures land here: an empty reply produces no alert, and
                    // any other text produces the generic connection error.
                    if (!response.equals(""))
                        Utils.showDialogAlert(getString(R.string.connecting_error));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only clears the spinner and the refresh indicator; no alert or
                // no-connection text is shown.
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Restarts banner auto-advance from the first page with a 7 second period; any exception
        // from the adapter call is swallowed, so resuming continues.
        try {
            currentPage = 0;
            adapterView.setTimer(viewPager, 7);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // Stops the banner timer while paused; as in onResume, any exception is swallowed.
            adapterView.cancelTimer();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // The drawer opens from the right edge, so back first closes it and leaves the screen only
        // when it is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Pager adapter over banner content items; each page is an image that opens the matching
     * recipe when tapped.
     */
    public class AndroidImageAdapter extends PagerAdapter {
        ArrayList<_Feature_Package_Content_Data> ArrContentsImages;
        Context mContext;
        Timer swipeTimer;

        AndroidImageAdapter(Context context, ArrayList<_Feature_Package_Content_Data> ArrContentsImages) {
            mContext = context;
            this.ArrContentsImages = ArrContentsImages;
        }

        @Override
        public int getCount() {
            return ArrContentsImages.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Pages are identified by the view itself, because instantiateItem returns the
            // inflated view as the page key.
            return v == (View) obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            //Inflate item image
            View viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.image_item, container, false);
            final ImageView mImageView = (ImageView) viewItem.findViewById(R.id.banner_image);
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityCategory.this, ActivityRecipe.class);
                    // The position captured when the page was created picks the item, so a tap
                    // opens the recipe whose banner is on that page.
                    intent.putExtra("RECIPE_ID", ArrContentsImages.get(i).Resepi_Id);
                    startActivity(intent);
                }
            });

            // An item without an image URL keeps the layout's default image; otherwise Glide shows
            // the logo placeholder until the image loads.
            if (ArrContentsImages.get(i).Image != null)
                Glide.with(mContext).load(ArrContentsImages.get(i).Image).placeholder(R.drawable.logo_sanazsania).into(mImageView);
            //Add item to Viewpager View
            ((ViewPager) container).addView(viewItem, 0);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object obj) {
            ((ViewPager) container).removeView((View) obj);
        }

        /**
         * Cancels the timer if one was started. The field keeps the cancelled Timer, and the next
         * setTimer replaces it with a new one.
         */
        public void cancelTimer() {
            Log.d("abc", "cancelTimer 1");
            if (swipeTimer != null) {
                Log.d("abc", "cancelTimer 2");
                swipeTimer.cancel();
                Log.d("abc", "cancelTimer 3");
            }
            Log.d("abc", "cancelTimer 4");
        }

        // Advances the pager every `time` seconds, wrapping back to the first page
        public void setTimer(final ViewPager myPager, int time) {
            // The page count is read once here, so items added to the list later are not reached
            // by the wrap-around check.
            final int NUM_PAG = ArrContentsImages.size();
            // The Handler binds to the thread that calls setTimer, which is the main thread when
            // called from onResume, so posting Update moves each page change off the Timer thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                int NUM_PAGES = NUM_PAG;


                public void run() {
                    // With 3 pages, currentPage goes 0, 1, 2, then equals 3 and is reset, so the
                    // fourth tick shows page 0 again.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    myPager.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, (time / 2) * 1000, time * 1000);
        }
    }
}
