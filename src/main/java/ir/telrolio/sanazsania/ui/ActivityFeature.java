/*
 * Shows a home feed fetched from the server as a vertical list of typed rows (banner carousels,
 * recipe grids, life-style message grids and technique pagers, plus a category row inserted
 * locally), and offers a second view: a flat recipe list loaded page by page as the user scrolls.
 * A button swaps between the two lists. A swipe-to-refresh reloads whichever list is visible, and
 * a side drawer and a chain of first-run tooltips sit on top. Server replies are parsed with Gson
 * and applied only when their ID is "200"; otherwise the server's Title is shown in a dialog.
 * Counters and flags on the activity keep paging, refresh and the banner auto-swipe timer in step.
 */
package ir.telrolio.sanazsania.ui;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.adapter.RecipeWideAdapter;
import ir.telrolio.sanazsania.adapter.feature_techniqe_vp_adapter;
import ir.telrolio.sanazsania.adapter.life_style_list_adapter;
import ir.telrolio.sanazsania.adapter.merchand_list_adapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.CacheHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;
import ir.telrolio.sanazsania.model.Enum.SortingType;
import ir.telrolio.sanazsania.model.FeatureBanner;
import ir.telrolio.sanazsania.model._Cat_recipie_Package_Reply;
import ir.telrolio.sanazsania.model._Feature_Package_Content;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data_dificaulty;
import ir.telrolio.sanazsania.model._Feature_Package_Reply;
import ir.telrolio.sanazsania.model._Temp_Plate_Package_Recipie;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.views.TenthImageButton;
import ir.telrolio.sanazsania.views.ViewPagerIndicator;
import ir.telrolio.sanazsania.views.ViewPagerParallaxTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class ActivityFeature extends TenthActivityRootDrawer {

    /**
     * The drawer menu button; the first-run tooltip chain replaces its click listener with one
     * that opens the drawer.
     */
    View drawer;
    ActionBarDrawerToggle drawerToggle;
    Feature_sort_dialog_fragment feature_sort_dialog_fragment;
    HashMap<String, Object> feature_history;
    RecyclerView list_view_grid;
    View btn_category, btn_search, no_connection, text_no_connection, loading;
    TenthImageButton btn_change_view;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second back
     * press while it is set leaves the app.
     */
    boolean exit = false;
    /**
     * Next banner page the auto-swipe timer moves to. It lives on the activity, so it is not reset
     * when a new banner adapter is built.
     */
    int currentPage = 0;
    feature_techniqe_vp_adapter adapterView_technique;
    /**
     * The banner adapter whose timer swipes the banners; its timer stops when the feed is
     * reloaded or the screen is destroyed.
     */
    AndroidImageAdapter bannerTimerAdapter;
    boolean firstTimeRunningThePage = false;
    boolean timerDone = false;
    TourGuide sideMenuTourGuid, categoryTourGuid, changeViewTourGuid;
    /**
     * True once the first-run tooltip chain has finished, read from shared preferences
     * "initial"/"category" in onCreate. While false, the category and change-view buttons drive
     * the tooltips instead of their normal actions.
     */
    boolean guidShown;
    String grid_list = "GRID_LIST";
    String linear_list = "LINEAR_LIST";
    /**
     * Holds either grid_list or linear_list and is compared with contentEquals. Refresh, the
     * change-view button and the toolbar tap all branch on it.
     */
    String modeStatus = grid_list;
    RecyclerView listView_linear;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Becomes true after the first linear reply and is never cleared, so switching back to the
     * linear list later does not request page 1 again.
     */
    boolean LinearRespons_Recived = false;
    /**
     * Set when a linear page comes back with no recipes. It stops scroll-triggered loads until a
     * refresh clears it.
     */
    boolean loading_all_items_recyclerview = false;
    /**
     * Number of the last linear page requested. It is pre-incremented before each request and
     * stepped back to serie - 1 when that request fails, so the failed page is asked for again.
     */
    int Serie_linear = 0;
    /**
     * Recipes of every linear page received so far, in arrival order. Cleared on refresh and
     * filled by addAll in the linear response handler.
     */
    List<_Feature_Package_Content_Data> SUM_INFO_ARR;
    LinearLayoutManager lLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount,firstVisibleItem;
    /**
     * True while a linear page request is outstanding; the scroll listener sends no new request
     * while it is set, so fast scrolling cannot request the same page twice.
     */
    boolean isLinearRecyclerVieweaitingtoLaadData =false;
    /**
     * Counts linear refreshes; a reply to a request sent before the last refresh is dropped.
     */
    int linearResets = 0;

    /**
     * Must run before any load, because both load callbacks read swipeContainer to stop the
     * refresh spinner.
     */
    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In linear mode a refresh restarts paging. It clears the end-of-list flag,
                // rewinds the page counter so the request is for page 1, bumps linearResets so
                // replies still in flight are dropped, and empties the list before asking again.
                // In grid mode the whole feed is refetched.
                if (modeStatus.contentEquals(linear_list)) {
                    loading_all_items_recyclerview = false;
                    Serie_linear = 0;
                    linearResets++;
                    SUM_INFO_ARR.clear();
                    listView_linear.getAdapter().notifyDataSetChanged();
                    LoadDataForlinearList(++Serie_linear);
                } else {
                    loadData();
                }
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any row binds, because the category row checks guidShown to decide whether
        // to play its tooltip.
        guidShown = SharedPreferencesHelper.GetBoolean(this, "initial", "category", false);
        // The comparison is by reference against the shared Bundle.EMPTY instance, not by content.
        // Only this branch sets the layout.
        if (savedInstanceState != Bundle.EMPTY) {

            Log.d("ggg1", "-----");

            setContentView(R.layout.activity_feature);

            // The order matters. The swipe layout and views must exist before loadData touches
            // loading and no_connection, and listLinearSetupElements must create SUM_INFO_ARR
            // before anything clears or fills it.
            setSwipRefreshLayout();

            setDrawerSideMenu();
            setUpElements();
            listLinearSetupElements();
            setUpOnClicks();
            loadData();
        } else {
            Log.d("ggg2", "-----");

            setSwipRefreshLayout();

            setDrawerSideMenu();
            setUpElements();
            listLinearSetupElements();
            setUpOnClicks();

            // On a fresh instance modeStatus is always grid_list, so this branch picks the full
            // feed load; the linear path repeats the refresh reset but leaves linearResets
            // unchanged.
            if (modeStatus.contentEquals(linear_list)) {

                Log.d("ggg3", "-----");

                loading_all_items_recyclerview = false;
                Serie_linear = 0;
                SUM_INFO_ARR.clear();
                listView_linear.getAdapter().notifyDataSetChanged();
                LoadDataForlinearList(++Serie_linear);
            } else {
                Log.d("ggg4", "-----");
                loadData();
            }
        }


    }


    /**
     * Builds a new sort dialog fragment each call, keeps it in the field and shows it under the
     * tag "sort_dialog_fragment".
     */
    private void showEditDialog() {
        FragmentManager fm = getFragmentManager();
        feature_sort_dialog_fragment = Feature_sort_dialog_fragment.newInstance("Some Title");
        feature_sort_dialog_fragment.show(fm, "sort_dialog_fragment");
    }

    /**
     * drawerLayout is inherited from the base activity. The toggle, the drawer layout, the menu
     * button and the drawer content view are handed to Utils.setupDrawerLayout together.
     */
    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.act_feature_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {

        // Hides the no-connection and loading views so that nothing shows until loadData makes
        // them visible. Every view field used by the click listeners and loaders is assigned here,
        // so this must run before setUpOnClicks and loadData.
        CacheHelper.Init(getBaseContext());
        feature_history = new HashMap<>();
        no_connection = findViewById(R.id.act_feature_no_connection);
        text_no_connection = findViewById(R.id.act_feature_text_no_connection);
        no_connection.setVisibility(View.GONE);
        text_no_connection.setVisibility(View.GONE);
        loading = findViewById(R.id.act_feature_loading);
        loading.setVisibility(View.GONE);
        list_view_grid = (RecyclerView) findViewById(R.id.act_feature_listView_grid);
        btn_category = findViewById(R.id.btn_category);
        btn_change_view = (TenthImageButton) findViewById(R.id.btn_change_view);
        btn_search = findViewById(R.id.btn_search);
    }

    @Override
    public void setUpElementsWithData() {

    }

    /**
     * Pager adapter for one banner carousel. Each page is an image that opens a recipe or a link
     * when tapped, and the adapter can own a Timer that advances the pager on a fixed period.
     */
    public class AndroidImageAdapter extends PagerAdapter {

        Context mContext;
        Timer swipeTimer;
        ArrayList<FeatureBanner> ArrContentsImages;

        AndroidImageAdapter(Context context, ArrayList<FeatureBanner> ArrContentsImages) {
            mContext = context;
            this.ArrContentsImages = ArrContentsImages;
        }

        @Override
        public int getCount() {
            return ArrContentsImages.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == ((View) obj);
        }

        /**
         * Inflates one banner page and adds it to the pager. The view itself is returned as the
         * page key, which isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int i) {
            View viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.image_item, container, false);
            ImageView mImageView = (ImageView) viewItem.findViewById(R.id.banner_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RECIPE banner carries the recipe id as text in Data and opens
                    // ActivityRecipe with it as an int extra. A LINK banner opens Data in a
                    // viewer; any exception while parsing or starting it shows the data_error
                    // dialog. Banners of any other type do nothing on tap.
                    if (ArrContentsImages.get(i).Type.equals(FeatureBanner.BannerType.RECIPE.getStringValue())) {
                        Intent intent = new Intent(ActivityFeature.this, ActivityRecipe.class);
                        intent.putExtra("RECIPE_ID", Integer.valueOf(ArrContentsImages.get(i).Data));
                        startActivity(intent);
                    } else if (ArrContentsImages.get(i).Type.equals(FeatureBanner.BannerType.LINK.getStringValue())) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ArrContentsImages.get(i).Data));
                            startActivity(browserIntent);
                        } catch (Exception ignored) {
                            Utils.showDialogAlert(getString(R.string.data_error));
                        }
                    }
                }
            });

            // With a null Image no load is started, so the view keeps whatever the layout gives
            // it. Otherwise the logo placeholder shows until Glide finishes.
            if (ArrContentsImages.get(i).Image != null) {
                Glide.with(mContext).load(ArrContentsImages.get(i).Image)
                        .placeholder(R.drawable.logo_sanazsania)
                        .into(mImageView);
            }
            ((ViewPager) container).addView(viewItem, 0);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object obj) {
            ((ViewPager) container).removeView((View) obj);
        }

        /**
         * Does nothing if setTimer was never called on this adapter. Otherwise it cancels the
         * Timer, so no later ticks are posted.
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

        /**
         * The first move comes after time / 2 seconds in integer division, then one every time
         * seconds. For time 7 the delay is 7 / 2 = 3, so 3000 ms, and the period is 7000 ms. The
         * Handler is created on the calling thread, which is the bind thread, so the page change
         * runs there and not on the Timer's thread.
         */
        public void setTimer(final ViewPager myPager, int time) {
            final int size = ArrContentsImages.size();
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                int NUM_PAGES = size;

                public void run() {
                    // Wraps the shared page index. With 3 banners the pages shown are 0, 1, 2; the
                    // next tick sees currentPage == 3, resets it to 0 and shows page 0 again.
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
            }, time / 2 * 1000, time * 1000);
        }

    }

    /**
     * Sets up the paged linear recipe list. Only downward scrolls are checked, and a page is
     * requested when the last loaded row comes into view. For example, with first visible 15, 5
     * visible rows and 20 items in total, 15 + 5 >= 20 triggers the next page.
     */
    private void listLinearSetupElements() {
        listView_linear = (RecyclerView) findViewById(R.id.act_feature_listView_linear);
        SUM_INFO_ARR = new ArrayList<>();
        lLayoutManager = new LinearLayoutManager(this);
        listView_linear.setLayoutManager(lLayoutManager);
        listView_linear.setAdapter(new RecipeWideAdapter(SUM_INFO_ARR));
        listView_linear.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    if(!isLinearRecyclerVieweaitingtoLaadData) {
                        pastVisiblesItems = lLayoutManager.findFirstVisibleItemPosition();
                        visibleItemCount = lLayoutManager.getChildCount();
                        totalItemCount = lLayoutManager.getItemCount();
                        //load the next page at the end of the list unless all items are already loaded
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount&&!loading_all_items_recyclerview) {
                            LoadDataForlinearList(++Serie_linear);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one page of the linear recipe list. The loading view is shown and further scroll
     * loads are blocked until the reply. The captured resets value ties the reply to the refresh
     * generation it was sent in.
     */
    private void LoadDataForlinearList(final int serie) {
        loading.setVisibility(View.VISIBLE);
        isLinearRecyclerVieweaitingtoLaadData = true;
        final int resets = linearResets;
        ServerHelper.getInstance(getBaseContext()).getFeatureLinearRecipieList(AuthenticateHelper.getUserId(getBaseContext()), serie, new ServerHelper.ResponseListener() {
            // Runs in this order: drop replies from an older generation, clear the waiting flag
            // and the spinners, parse the page, then append it or mark the end of the list.
            @Override
            public void onResponse(String response) {
                if (resets != linearResets)
                    return;
                isLinearRecyclerVieweaitingtoLaadData = false;
                loading.setVisibility(View.GONE);
                LinearRespons_Recived = true;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                String materials = getResources().getString(R.string.materials) + "\n";
                try {
                    Gson gson = new Gson();
                    SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                    // As in loadData, only ID "200" is parsed as a page. Otherwise the server
                    // Title is shown and the page is asked for again on the next scroll.
                    if (simpleResponse.ID.equals("200")) {
                        _Cat_recipie_Package_Reply plate_package_reply;
                        Gson Gson_Temp = new Gson();
                        plate_package_reply = Gson_Temp.fromJson(response, _Cat_recipie_Package_Reply.class);


                        // Each server recipe is copied field by field into a new
                        // _Temp_Plate_Package_Recipie, and its ingredients are flattened into one
                        // text. The text is reset to the materials heading for each recipe and
                        // then gets one "Amount Name" line per material. Two materials "2 eggs"
                        // and "1 cup" give the heading, a newline, "2 eggs\n1 cup\n".
                        final ArrayList<_Temp_Plate_Package_Recipie> temp_plate_package_recipies = new ArrayList<>();
                        _Temp_Plate_Package_Recipie recipie;
                        for (int j = 0; j < plate_package_reply.Info.Resepis.size(); j++) {
                            materials = getResources().getString(R.string.materials) + "\n";
                            recipie = new _Temp_Plate_Package_Recipie();
                            recipie.Resepi_Id = plate_package_reply.Info.Resepis.get(j).Resepi_Id;
                            recipie.Title = plate_package_reply.Info.Resepis.get(j).Title;
                            recipie.hasSound = plate_package_reply.Info.Resepis.get(j).hasSound;
                            recipie.hasVideo = plate_package_reply.Info.Resepis.get(j).hasVideo;
                            recipie.FavCount = plate_package_reply.Info.Resepis.get(j).FavCount;
                            recipie.Image = plate_package_reply.Info.Resepis.get(j).Image;
                            recipie.Image_Card = plate_package_reply.Info.Resepis.get(j).Image_Card;
                            recipie.Image_Wide = plate_package_reply.Info.Resepis.get(j).Image_Wide;
                            recipie.isFavorite = plate_package_reply.Info.Resepis.get(j).isFavorite;
                            recipie.Isnew = plate_package_reply.Info.Resepis.get(j).Isnew;
                            recipie.Rate = plate_package_reply.Info.Resepis.get(j).Rate;
                            recipie.isFavorite = plate_package_reply.Info.Resepis.get(j).isFavorite;
                            recipie.Difficality = new _Feature_Package_Content_Data_dificaulty();
                            recipie.Difficality.Value = plate_package_reply.Info.Resepis.get(j).Difficality.Value;
                            recipie.Difficality.Text = plate_package_reply.Info.Resepis.get(j).Difficality.Text;
                            recipie.Times = plate_package_reply.Info.Resepis.get(j).Times;
                            recipie.hasTip = plate_package_reply.Info.Resepis.get(j).hasTip;
                            recipie.Saleable = plate_package_reply.Info.Resepis.get(j).Saleable;
                            recipie.IsPurchased = plate_package_reply.Info.Resepis.get(j).IsPurchased;
                            for (int z = 0; z < plate_package_reply.Info.Resepis.get(j).Materials.size(); z++) {
                                materials += plate_package_reply.Info.Resepis.get(j).Materials.get(z).Amount + " " + plate_package_reply.Info.Resepis.get(j).Materials.get(z).Name + "\n";
                            }
                            recipie.materials = materials;
                            temp_plate_package_recipies.add(recipie);
                        }


                        // An empty page is taken as the end of the list and stops further scroll
                        // loads. If the whole list is still empty after the first page, the
                        // no-connection text is shown in its place.
                        if (temp_plate_package_recipies.size() > 0) {
                            SUM_INFO_ARR.addAll(temp_plate_package_recipies);
                            listView_linear.getAdapter().notifyDataSetChanged();
                        } else {
                            loading_all_items_recyclerview = true;
                        }
                        if (SUM_INFO_ARR.size() == 0) {
                            text_no_connection.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utils.showDialogAlert(simpleResponse.Title);
                        Serie_linear = serie - 1;
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing Info, Resepis or Difficality, ends up
                    // here. The waiting flag is cleared so scrolling can ask for the page again.
                    isLinearRecyclerVieweaitingtoLaadData = false;
                    Serie_linear = serie - 1;
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                    e.printStackTrace();
                }


            }

            // Does not touch the list contents, so rows from earlier pages stay on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != linearResets)
                    return;
                // Clears the waiting flag and steps Serie_linear back, so a later scroll-down asks
                // for the same page again.
                isLinearRecyclerVieweaitingtoLaadData = false;
                Serie_linear = serie - 1;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Needs setUpElements to have assigned the buttons first. The listeners read listView_linear,
     * SUM_INFO_ARR and the tour guides only when tapped.
     */
    @Override
    public void setUpOnClicks() {
        btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.goToShoppingList(ActivityFeature.this);
            }
        });
        // While the tooltip chain is still running and the change-view tooltip exists, a tap here
        // moves the chain on to the menu-button tooltip instead of switching views. Otherwise it
        // toggles between the two lists by visibility, and the button icon is set to the mode the
        // next tap will switch to.
        btn_change_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!guidShown && changeViewTourGuid != null) {
                    changeViewTourGuid.cleanUp();
                    sideMenuTourGuid = TourGuide.init(ActivityFeature.this).with(TourGuide.Technique.Click)
                            .setPointer(new Pointer())
                            .setToolTip(new ToolTip().setTitle("خوش آمدید").setDescription("برای دسترسی به منو اینجا را لمس کنید").setBackgroundColor(getResources().getColor(R.color.colorPrimary)).setGravity(Gravity.BOTTOM | Gravity.LEFT))
                            .setOverlay(new Overlay())
                            .playOn(findViewById(R.id.act_feature_menu_btn));

                    // Last step of the tooltip chain. Tapping the menu button opens the drawer,
                    // wires the drawer again through setDrawerSideMenu, removes the tooltip and
                    // stores the flag, so the tooltips do not run on later launches.
                    drawer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            drawerLayout.openDrawer(Gravity.RIGHT);
                            setDrawerSideMenu();
                            sideMenuTourGuid.cleanUp();
                            SharedPreferencesHelper.SetBoolean(ActivityFeature.this, "initial", "category", true);
                            guidShown = true;
                        }
                    });
                }else if (modeStatus.contentEquals(grid_list)) {
                    btn_change_view.setImageResource(R.drawable.icon_feature_grid);
                    modeStatus = linear_list;
                    listView_linear.setVisibility(View.VISIBLE);
                    list_view_grid.setVisibility(View.INVISIBLE);
                    // Only the first switch to the linear list starts paging at page 1. After that
                    // the already loaded list is just shown again.
                    if (!LinearRespons_Recived) {
                        LoadDataForlinearList(++Serie_linear);
                    }
                } else if (modeStatus.contentEquals(linear_list)) {
                    btn_change_view.setImageResource(R.drawable.icon_feature_linear);
                    modeStatus = grid_list;
                    listView_linear.setVisibility(View.INVISIBLE);
                    list_view_grid.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), ActivitySearch.class);
                startActivity(i);
            }
        });
        // Tapping the no-connection view retries the full feed load; loadData itself shows the
        // loading view and hides the no-connection views again.
        no_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                no_connection.setVisibility(View.GONE);
                text_no_connection.setVisibility(View.GONE);
                loadData();
            }
        });
        // A tap on the toolbar scrolls the linear list back to its top; in grid mode it does
        // nothing.
        findViewById(R.id.act_feature_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeStatus.contentEquals(linear_list)) {
                    listView_linear.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Only shows a toast naming the chosen sort type; a sortingType that matches neither name does
     * nothing.
     */
    public void sortingMethod(String sortingType) {
        if (sortingType.contentEquals(SortingType.DATE.getName())) {
            ToastHelper.Show("sortingType : " + SortingType.DATE.getName(), getBaseContext());
        } else if (sortingType.contentEquals(SortingType.ALPHABET.getName())) {
            ToastHelper.Show("sortingType : " + SortingType.ALPHABET.getName(), getBaseContext());
        }
    }

    /**
     * Fetches the whole feed. On success it builds a new FeatureGridAdapter from the reply's
     * Info.Items. On a network error it shows the no-connection views, which can be tapped to
     * retry.
     */
    @Override
    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        no_connection.setVisibility(View.GONE);
        text_no_connection.setVisibility(View.GONE);
        ServerHelper.getInstance(this).getFeature(AuthenticateHelper.getUserId(this), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    loading.setVisibility(View.GONE);
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                    Gson gson_1 = new Gson();
                    SimpleResponse simple_res = gson_1.fromJson(response, SimpleResponse.class);

                    if (simple_res.ID.equals("200")) {
                        _Feature_Package_Reply feature_package_reply;
                        Gson Gson_Temp = new Gson();
                        feature_package_reply = Gson_Temp.fromJson(response, _Feature_Package_Reply.class);
                        // Every successful loadData replaces the adapter, which inserts the
                        // category row again into the fresh item list. Rows stack vertically even
                        // though the view is named grid. The old feed's banner timer stops.
                        if (bannerTimerAdapter != null)
                            bannerTimerAdapter.cancelTimer();
                        list_view_grid.setAdapter(new FeatureGridAdapter(feature_package_reply.Info.Items));
                        list_view_grid.setLayoutManager(new LinearLayoutManager(ActivityFeature.this));
                    } else {
                        Utils.showDialogAlert(simple_res.Title);
                    }

                } catch (Exception e) {
                    // A parse failure on an empty response shows no dialog; any other parse
                    // failure shows the error_receive_data dialog. The feed adapter is left as it
                    // was in both cases.
                    if (!TextUtils.isEmpty(response)) {
                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                no_connection.setVisibility(View.VISIBLE);
                text_no_connection.setVisibility(View.VISIBLE);
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the banner timer before the activity goes away, so no more page changes are posted to
     * a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (bannerTimerAdapter != null)
            bannerTimerAdapter.cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (!exit) {
                ToastHelper.Show("برای خروج یک بار دیگر دکمه بازگشت را لمس کنید", this);
                exit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 2000);
            } else {
                // Starts the home screen with CLEAR_TOP and finishes this activity.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
            }
        }
    }

    /**
     * Holds a banner row: the image pager and the layout where ViewPagerIndicator draws its dots.
     */
    class FeatureBannerViewHolder extends RecyclerView.ViewHolder {
        public ViewPager viewPager;
        public LinearLayout linearLayout;

        public FeatureBannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.row_feature_viewpager);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.row_feature_linearlayout);
        }
    }

    /**
     * Holds a technique row: the title, the show-all link, the technique pager and the layout for
     * its page indicator.
     */
    class FeatureTechniqueViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout linearLayout;
        public ViewPager viewPagerT;
        public View showAll;

        public FeatureTechniqueViewHolder(View itemView) {
            super(itemView);
            viewPagerT = (ViewPager) itemView.findViewById(R.id.row_feature_viewpager_technique);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.row_feature_linearlayout_technique);
            title = (TextView) itemView.findViewById(R.id.row_feature_technique_title);
            showAll = itemView.findViewById(R.id.row_feature_technique_show_all);
        }
    }


    /**
     * Also used for the category row. Binding a category row touches only itemView, so the
     * recipe-specific lookups are never used there.
     */
    class FeatureRecipeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View showAll;
        public RecyclerView recyclerView;
        View loading_;

        public FeatureRecipeViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.row_feature_recipe_recyclerview);
            title = (TextView) itemView.findViewById(R.id.row_feature_recipe_title);
            showAll = itemView.findViewById(R.id.row_feature_recipe_show_all);
            loading_ = itemView.findViewById(R.id.layout_feature_progressBar);
        }
    }

    /**
     * Holds a life-style message row: the title, the show-all link, the nested grid and a progress
     * view that binding hides.
     */
    class FeatureMessageViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView title;
        public View showAll;
        View loading_;

        public FeatureMessageViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.row_feature_message_recyclerview);
            title = (TextView) itemView.findViewById(R.id.row_feature_message_title);
            showAll = itemView.findViewById(R.id.row_feature_message_show_all);
            loading_ = itemView.findViewById(R.id.layout_feature_progressBar);
        }
    }

    /**
     * Looks up the same view ids as FeatureRecipeViewHolder.
     */
    class FeatureLinearRecipeViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public TextView title;
        public View showAll;
        View loading_;

        public FeatureLinearRecipeViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.row_feature_recipe_recyclerview);
            title = (TextView) itemView.findViewById(R.id.row_feature_recipe_title);
            showAll = itemView.findViewById(R.id.row_feature_recipe_show_all);
            loading_ = itemView.findViewById(R.id.layout_feature_progressBar);
        }
    }


    /**
     * Feed adapter that turns each server item into a row chosen by its Type string. timerSet
     * makes sure that, within one adapter, only the first bound banner row starts an auto-swipe
     * timer.
     */
    class FeatureGridAdapter extends RecyclerView.Adapter {

        ArrayList<_Feature_Package_Content> items;
        boolean timerSet = false;

        /**
         * Edits the passed list in place by inserting a CATEGORY placeholder at index 1, so it
         * appears right after the first server item. The list must hold at least one item, or
         * add(1, …) throws IndexOutOfBoundsException.
         */
        public FeatureGridAdapter(ArrayList<_Feature_Package_Content> items) {
            _Feature_Package_Content category = new _Feature_Package_Content();
            category.Type = _Feature_Package_Content.FeatureType.CATEGORY.getStringValue();
            items.add(1, category);
            this.items = items;
        }

        /**
         * Matches Type against the known type strings. Any type that matches none of them is shown
         * as a RECIPE row.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).Type.equals(_Feature_Package_Content.FeatureType.CATEGORY.getStringValue()) ?
                    _Feature_Package_Content.FeatureType.CATEGORY.getIntValue() :
                    items.get(position).Type.equals(_Feature_Package_Content.FeatureType.TECHNIQUE.getStringValue()) ?
                            _Feature_Package_Content.FeatureType.TECHNIQUE.getIntValue() :
                            items.get(position).Type.equals(_Feature_Package_Content.FeatureType.RECIPE.getStringValue()) ?
                                    _Feature_Package_Content.FeatureType.RECIPE.getIntValue() :
                                    items.get(position).Type.equals(_Feature_Package_Content.FeatureType.BANNER.getStringValue()) ?
                                            _Feature_Package_Content.FeatureType.BANNER.getIntValue() :
                                            items.get(position).Type.equals(_Feature_Package_Content.FeatureType.MESSAGE.getStringValue()) ?
                                                    _Feature_Package_Content.FeatureType.MESSAGE.getIntValue() :
                                                    _Feature_Package_Content.FeatureType.RECIPE.getIntValue();
        }

        /**
         * CATEGORY, RECIPE, TECHNIQUE and MESSAGE get their own layouts; every other view type,
         * which after getItemViewType means BANNER, gets the banner layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return viewType == _Feature_Package_Content.FeatureType.CATEGORY.getIntValue() ?
                    new FeatureRecipeViewHolder(getLayoutInflater().inflate(R.layout.row_category_feature, parent, false)) :

                    viewType == _Feature_Package_Content.FeatureType.RECIPE.getIntValue() ?
                            new FeatureRecipeViewHolder(getLayoutInflater().inflate(R.layout.row_feature_recipe, parent, false)) :

                            viewType == _Feature_Package_Content.FeatureType.TECHNIQUE.getIntValue() ?
                                    new FeatureTechniqueViewHolder(getLayoutInflater().inflate(R.layout.row_feature_technique_vp, parent, false)) :


                                    viewType == _Feature_Package_Content.FeatureType.MESSAGE.getIntValue() ?
                                            new FeatureMessageViewHolder(getLayoutInflater().inflate(R.layout.row_feature_message, parent, false))


                                            : new FeatureBannerViewHolder(getLayoutInflater().inflate(R.layout.row_feature_banner, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Before the tooltips have finished, binding the category row plays the category
            // tooltip. A tap then moves the chain on to the change-view button instead of opening
            // ActivityCategory.
            if (getItemViewType(position) == _Feature_Package_Content.FeatureType.CATEGORY.getIntValue()) {
                if (!guidShown) {
                    categoryTourGuid = TourGuide.init(ActivityFeature.this).with(TourGuide.Technique.Click)
                            .setPointer(new Pointer())
                            .setToolTip(new ToolTip().setTitle("خوش آمدید").setDescription("برای ورود به صفحه دسته بندی اینجا را لمس کنید").setBackgroundColor(getResources().getColor(R.color.colorPrimary)).setGravity(Gravity.TOP))
                            .setOverlay(new Overlay())
                            .playOn(holder.itemView.findViewById(R.id.row_feature_category_btn));
                }

                holder.itemView.findViewById(R.id.row_feature_category_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (guidShown) {
                            startActivity(new Intent(ActivityFeature.this, ActivityCategory.class));
                        } else {
                            if (categoryTourGuid != null) {
                                categoryTourGuid.cleanUp();
                                changeViewTourGuid = TourGuide.init(ActivityFeature.this).with(TourGuide.Technique.Click)
                                        .setPointer(new Pointer())
                                        .setToolTip(new ToolTip().setTitle("خوش آمدید").setDescription("برای دیدن تمام دستورات پخت اینجا را لمس کنید").setBackgroundColor(getResources().getColor(R.color.colorPrimary)).setGravity(Gravity.BOTTOM))
                                        .setOverlay(new Overlay())
                                        .playOn(btn_change_view);
                            }
                        }
                    }
                });
            } else if (getItemViewType(position) == _Feature_Package_Content.FeatureType.RECIPE.getIntValue()) {
                // Each recipe row shows its recipes in a nested grid with the card_span_count
                // column count. Nested scrolling is turned off so the outer feed does the
                // scrolling. The show-all handler reads the holder's current adapter position at
                // tap time, so it sends that row's Feature_Id and Title to ActivityFeatureMore.
                FeatureRecipeViewHolder recipeViewHolder = (FeatureRecipeViewHolder) holder;
                recipeViewHolder.loading_.setVisibility(View.INVISIBLE);
                final int spanCount = getResources().getInteger(R.integer.card_span_count);
                recipeViewHolder.recyclerView.setAdapter(new merchand_list_adapter(recipeViewHolder.recyclerView.getContext(), items.get(position).Resepis));
                recipeViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(ActivityFeature.this, spanCount));
                ((FeatureRecipeViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
                ((FeatureRecipeViewHolder) holder).title.setText(items.get(position).Title);
                ((FeatureRecipeViewHolder) holder).showAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getBaseContext(), ActivityFeatureMore.class);
                        i.putExtra("Feature_Id", String.valueOf(items.get(holder.getAdapterPosition()).Feature_Id));
                        i.putExtra("Feature_title", items.get(holder.getAdapterPosition()).Title);
                        startActivity(i);
                    }
                });

            } else if (getItemViewType(position) == _Feature_Package_Content.FeatureType.MESSAGE.getIntValue()) {
                // Each message row shows the item's LifeStyles in a vertical grid. Show all opens
                // ActivityNewsList with the extra NEWS_TYPE set to TYPE_LIFE_STYLE.
                FeatureMessageViewHolder messageViewHolder = (FeatureMessageViewHolder) holder;
                messageViewHolder.loading_.setVisibility(View.INVISIBLE);
                final int spanCount = getResources().getInteger(R.integer.card_span_count);
                messageViewHolder.recyclerView.setAdapter(new life_style_list_adapter(
                        messageViewHolder.recyclerView.getContext(), items.get(position).LifeStyles
                ));
                messageViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(ActivityFeature.this, spanCount, GridLayoutManager.VERTICAL, false));
                ((FeatureMessageViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
                ((FeatureMessageViewHolder) holder).title.setText(items.get(position).Title);
                ((FeatureMessageViewHolder) holder).showAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("NEWS_TYPE", "TYPE_LIFE_STYLE");
                        Intent intent = new Intent(getApplicationContext(), ActivityNewsList.class);
                        Set<Map.Entry<String, Object>> s = contentValues.valueSet();
                        // copy every content value into the intent extras
                        Iterator itr = s.iterator();
                        while (itr.hasNext()) {
                            Map.Entry me = (Map.Entry) itr.next();
                            intent.putExtra(me.getKey().toString(), me.getValue().toString());
                        }
                        startActivity(intent);
                    }
                });

            } else if (getItemViewType(position) == _Feature_Package_Content.FeatureType.TECHNIQUE.getIntValue()) {
                // The show-all handler uses the position captured at bind time and sends that
                // item's Title and Feature_Id to ActivityEncyclopediaFeatureMore.
                final FeatureTechniqueViewHolder bannerViewHolder = (FeatureTechniqueViewHolder) holder;
                ArrayList<EncyclopediaBrief> ArrContentsImages = items.get(position).Encyclopedias;
                ((FeatureTechniqueViewHolder) holder).title.setText(items.get(position).Title);
                ((FeatureTechniqueViewHolder) holder).showAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getBaseContext(), ActivityEncyclopediaFeatureMore.class);
                        i.putExtra("ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_TITLE", items.get(position).Title);
                        i.putExtra("ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_FEATURE_ID", items.get(position).Feature_Id);
                        startActivity(i);
                    }
                });

                // adapterView_technique is overwritten on every technique row bind, so it refers
                // only to the most recent one; the row's earlier adapter stops observing, so a
                // favourite change is counted once.
                SingletonObservable.getInstance().deleteObserver((Observer) bannerViewHolder.viewPagerT.getAdapter());
                adapterView_technique = new feature_techniqe_vp_adapter(ActivityFeature.this, ArrContentsImages);
                bannerViewHolder.viewPagerT.setAdapter(adapterView_technique);
                bannerViewHolder.viewPagerT.setCurrentItem(0);
                // The last argument, 4, is handed to ViewPagerIndicator along with the empty and
                // full dot drawables, the indicator layout and the pager.
                ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(
                        bannerViewHolder.linearLayout,
                        R.drawable.indicator_red_empty,
                        R.drawable.indicator_red_full,
                        bannerViewHolder.viewPagerT, 4);
                viewPagerIndicator.setup();

            } else if (getItemViewType(position) == _Feature_Package_Content.FeatureType.BANNER.getIntValue()) {
                // A new AndroidImageAdapter is built on every bind, so rebinding the row shows
                // page 0 again with fresh pages.
                FeatureBannerViewHolder bannerViewHolder = (FeatureBannerViewHolder) holder;
                ArrayList<FeatureBanner> ArrContentsImages = items.get(position).Baners;
                AndroidImageAdapter adapterView = new AndroidImageAdapter(ActivityFeature.this.getBaseContext(), ArrContentsImages);
                bannerViewHolder.viewPager.setAdapter(adapterView);
                bannerViewHolder.viewPager.setCurrentItem(0);
                bannerViewHolder.viewPager.setPageTransformer(false, new ViewPagerParallaxTransformer(bannerViewHolder.viewPager.getContext()));
                ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(
                        bannerViewHolder.linearLayout,
                        R.drawable.icon_tab_indicator_line,
                        R.drawable.icon_tab_indicator_full,
                        bannerViewHolder.viewPager, 4);
                viewPagerIndicator.setup();
                // Only the first banner bound by this adapter starts a timer and is remembered in
                // bannerTimerAdapter. A later reload cancels that timer before a new adapter takes
                // over, and onDestroy cancels it too.
                if (!timerSet) {
                    timerSet = true;
                    adapterView.setTimer(bannerViewHolder.viewPager, 7);
                    bannerTimerAdapter = adapterView;
                }

            }
        }


        /**
         * Counts the server items plus the inserted category row.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

    }

}
