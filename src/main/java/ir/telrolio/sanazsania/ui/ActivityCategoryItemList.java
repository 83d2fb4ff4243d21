/*
 * Shows the recipes of one category as a vertical list that loads page by page. The category id
 * and title come from the launching intent, page 1 is fetched on create, and each scroll to the
 * bottom requests the next page number, appending its items to one shared list. A waiting flag
 * blocks new requests while one is in flight, and an empty page marks the end so scrolling stops
 * asking. Swipe-to-refresh clears the list and starts again from page 1, while a reset counter
 * makes the activity ignore replies to requests sent before the refresh.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.RecipeWideAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Cat_recipie_Package_Reply;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;

import java.util.ArrayList;

public class ActivityCategoryItemList extends TenthActivity {
    TextView act_cat_item_list_text_no_connection;
    View loading;
    ActionBarDrawerToggle drawerToggle;
    View drawer, search;
    TextView cat_item_list_cat_name;
    Intent intent;
    RecyclerView List;
    ArrayList<_Feature_Package_Content_Data> SUM_INFO_ARR;
    LinearLayoutManager lLayoutManager;
    int firstVisibleItem, pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set once a page comes back empty, meaning there are no more pages; it blocks
     * scroll-triggered loads until a refresh clears it.
     */
    boolean loading_recyclerview = false;
    /**
     * Last page number requested. It starts at 0 and is pre-incremented before each request, so
     * the first page asked for is 1.
     */
    int Serie = 0;
    /**
     * Counts refreshes; a reply to a request sent before the last refresh is dropped.
     */
    int listResets = 0;
    private SwipeRefreshLayout swipeContainer;

    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears both blocking flags so the new page-1 request and later scroll loads can
                // run, even if an old request was pending or the end had been reached.
                isRecyclerViewWaitingtoLaadData = false;
                loading_recyclerview = false;
                Serie = 0;
                // Bumped before the list is cleared, so any reply still in flight sees a changed
                // count and is discarded instead of appending old items.
                listResets++;
                SUM_INFO_ARR.clear();
                List.getAdapter().notifyDataSetChanged();
                loadData();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_category_item_list);
        }
        Serie = 0;
        setSwipRefreshLayout();
        // setUpElements reads the intent and creates the list, adapter and loading view that
        // setUpElementsWithData and loadData depend on, so it must run before them.
        setUpElements();
        setDrawerSideMenu();
        setUpOnClicks();
        setUpElementsWithData();
        loadData();
    }

    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.activity_cat_item_list_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_cat_item_list_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_cat_item_list_drawer), this);

    }

    @Override
    public void setUpElements() {
        intent = getIntent();
        cat_item_list_cat_name = (TextView) findViewById(R.id.cat_item_list_cat_name);
        List = (RecyclerView) findViewById(R.id.activity_cat_item_list_recipe_list);
        SUM_INFO_ARR = new ArrayList<>();
        lLayoutManager = new LinearLayoutManager(this);
        this.List.setLayoutManager(this.lLayoutManager);
        // The adapter holds SUM_INFO_ARR itself, so later loads add to that list and notify rather
        // than building a new adapter.
        List.setAdapter(new RecipeWideAdapter(SUM_INFO_ARR));
        loading = findViewById(R.id.act_plate_loading);
        act_cat_item_list_text_no_connection = (TextView) findViewById(R.id.act_cat_item_list_text_no_connection);
        search = findViewById(R.id.activity_cat_item_list_search);

        List.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // dy > 0 limits checks to downward scrolls, and the waiting flag keeps to one
                // request in flight at a time.
                if (dy > 0 && !isRecyclerViewWaitingtoLaadData) //check for scroll down
                {
                    visibleItemCount = lLayoutManager.getChildCount();
                    totalItemCount = lLayoutManager.getItemCount();
                    pastVisiblesItems = lLayoutManager.findFirstVisibleItemPosition();

                    // For example, 5 rows on screen starting at position 15 with 20 items in total
                    // gives 5 + 15 = 20 >= 20, so the next page is requested.
                    if (( visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        if(!loading_recyclerview) {
                            Log.e("endoflist","REACH END");
                            // Pre-increment: with Serie at 2 this asks for page 3 and leaves Serie
                            // at 3.
                            loadDataBySerie(++Serie);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setUpElementsWithData() {
        // Falls back to the generic recipe title when the launcher passed no category name.
        if (intent.getStringExtra(ActivityCategory.CATEGORY_NAME) != null) {
            cat_item_list_cat_name.setText(intent.getStringExtra(ActivityCategory.CATEGORY_NAME));
        } else {
            cat_item_list_cat_name.setText(getResources().getString(R.string.recipe));
        }
    }

    @Override
    public void setUpOnClicks() {

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityCategoryItemList.this, ActivitySearch.class));
            }
        });
    }

    @Override
    public void loadData() {
        // Shares the page counter with scrolling; on create or after a refresh Serie is 0, so this
        // requests page 1.
        loadDataBySerie(++Serie);
    }

    public void Search(View view) {
    }

    boolean isRecyclerViewWaitingtoLaadData = false;

    public void loadDataBySerie(final int serie) {
        loading.setVisibility(View.VISIBLE);
        // Set before the request so the scroll listener stops starting more loads until a callback
        // clears it.
        isRecyclerViewWaitingtoLaadData = true;
        // Snapshot of the reset count at send time; both callbacks compare it with the current
        // count to drop replies that predate a refresh.
        final int resets = listResets;
        // A missing CATEGORY_ID extra is sent as category 0.
        ServerHelper.getInstance(ActivityCategoryItemList.this).getCategoryItemsRecipie(AuthenticateHelper.getUserId(ActivityCategoryItemList.this), serie, intent.getIntExtra(ActivityCategory.CATEGORY_ID, 0), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // A stale reply returns before touching the spinner or flags and leaves them to
                // the request that the refresh started.
                if (resets != listResets)
                    return;
                loading.setVisibility(View.GONE);
                isRecyclerViewWaitingtoLaadData = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

                try {
                    Gson gson = new Gson();

                    SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        _Cat_recipie_Package_Reply plate_package_reply = new Gson().fromJson(response, _Cat_recipie_Package_Reply.class);
                        // An empty page signals the end of the list; otherwise its items are
                        // appended.
                        if (plate_package_reply.Info.Resepis.size() > 0) {
                            SUM_INFO_ARR.addAll(plate_package_reply.Info.Resepis);
                            List.getAdapter().notifyDataSetChanged();
                        } else {
                            loading_recyclerview = true;
                        }
                        // Checked after every successful reply, so the alert appears only when the
                        // list is still empty, not when a later page comes back empty after
                        // earlier pages filled it.
                        if (SUM_INFO_ARR.size() == 0) {
                            Utils.showDialogAlert(getString(R.string.no_recipe_in_this_catrgory));
                        }

                    } else {
                        // After a non-"200" status or a parse failure, Serie is not stepped back
                        // as it is in the error callback, so the next scroll asks for the
                        // following page.
                        Utils.showDialogAlert(simpleResponse.Title);
                    }
                } catch (Exception e) {
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // Clearing the flag and stepping the counter back lets a later scroll retry the
                // same page.
                isRecyclerViewWaitingtoLaadData = false;
                // A failed request for page 3 leaves Serie at 2, so the next scroll's
                // pre-increment asks for page 3 again.
                Serie = serie - 1;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
            }
        });
    }

}
