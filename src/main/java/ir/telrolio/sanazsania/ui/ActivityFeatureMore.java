/*
 * Shows a grid of the items in one feature. The feature's id and title come from the launching
 * Intent's "Feature_Id" and "Feature_title" extras, and the items are fetched from the server page
 * by page. The adapter and the replies share SUM_INFO_ARR, and each page is appended to it. serie
 * is increased before every request, so the first request asks for page 1. The scroll listener
 * asks for the next page at the end of the grid, unless a request is pending
 * (isRecyclerViewWaitingtoLaadData) or an empty page has already come back (loading_recyclerview).
 * Swipe-to-refresh clears the list and resets this state, and listResets causes replies to older
 * requests to be ignored.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.merchand_list_adapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.CacheHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Feature_More_Package_Reply;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityFeatureMore extends TenthActivity {

    RecyclerView list_view;
    /**
     * The last page number requested. 0 means none has been requested yet.
     */
    int serie = 0;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int firstVisibleItem;
    TenthImageButton drawer;
    View btn_search;
    ActionBarDrawerToggle drawerToggle;
    ArrayList<_Feature_Package_Content_Data> SUM_INFO_ARR;
    View loading, text_no_connection;
    /**
     * Set to true when a page comes back empty. It stops scroll loading until a refresh.
     */
    boolean loading_recyclerview = false;
    AppCompatRatingBar ratingBar;
    GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipeContainer;
    TextView ptv_feature_title;
    HashMap<String,Object> feature_history;
    boolean isRecyclerViewWaitingtoLaadData = false; //true while a page request is in progress
    /**
     * Counts refreshes; a reply to a request sent before the last refresh is dropped.
     */
    int listResets = 0;

    public void setSwipRefreshLayout() {

        // Lookup the swipe container view
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both gates are reset so the reload and later scrolling can go ahead. serie set
                // to 0 makes the ++ in loadData ask for page 1.
                isRecyclerViewWaitingtoLaadData = false;
                loading_recyclerview = false;
                serie = 0;
                // Any reply to a request sent before this point fails its check and is dropped.
                listResets++;
                SUM_INFO_ARR.clear();
                // The adapter is set in setUpElements during onCreate, which runs before the user
                // can pull to refresh.
                list_view.getAdapter().notifyDataSetChanged();
                loadData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY)

            setContentView(R.layout.activity_feature_more);

        serie = 0;
        setSwipRefreshLayout();
        setDrawerSideMenu();
        // Must come before loadData, because getFeaturemore uses the title, loading and
        // no-connection views that are looked up here.
        setUpElements();
        loadData();
        setUpOnClicks();
    }

    private void setDrawerSideMenu() {
        drawer = (TenthImageButton) findViewById(R.id.act_feature_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {
        CacheHelper.Init(getBaseContext());
        feature_history = new HashMap<>();


        text_no_connection = findViewById(R.id.act_feature_text_no_connection);
        text_no_connection.setVisibility(View.GONE);

        loading = findViewById(R.id.act_feature_loading);
        loading.setVisibility(View.GONE);

        list_view = (RecyclerView) findViewById(R.id.act_feature_listView_grid);
        btn_search = findViewById(R.id.btn_search);
        ptv_feature_title = (TextView) findViewById(R.id.ptv_feature_title);
        SUM_INFO_ARR = new ArrayList<>();
        // The number of grid columns comes from the card_span_count integer resource.
        int columnsSizeOnscreen = getResources().getInteger(R.integer.card_span_count);
        list_view.setAdapter(new merchand_list_adapter(getBaseContext(), SUM_INFO_ARR));
        gridLayoutManager =new GridLayoutManager(this, columnsSizeOnscreen);
        list_view.setLayoutManager(gridLayoutManager);
        list_view.addOnScrollListener(new RecyclerView.OnScrollListener() { //load more items when scroll reach the bottom
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isRecyclerViewWaitingtoLaadData) {
                    visibleItemCount =gridLayoutManager.getChildCount();
                    totalItemCount =gridLayoutManager.getItemCount();
                    pastVisiblesItems =gridLayoutManager.findFirstVisibleItemPosition();
                    // Unlike a down-only check, this runs on scrolls in any direction. For
                    // example, 6 cells shown from position 14 out of 20 gives 6 + 14 >= 20, so the
                    // next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !loading_recyclerview) {
                        Log.e("endoflist", "REACH END");
                        // Advances the field before the request. Example: after page 1, this asks
                        // for page 2. A failed request steps it back, so the next scroll asks for
                        // the same page again.
                        getFeaturemore(++serie);
                    }
                }
            }
        });
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityFeatureMore.this, ActivitySearch.class));
            }
        });
    }

    @Override
    public void loadData() {
        // The pre-increment means the first call after onCreate or a refresh asks for page 1.
        getFeaturemore(++serie);
    }

    public void getFeaturemore(final int serie) {

        // The extras must contain a "Feature_Id" that Integer.parseInt can read. The title is set
        // again on every page request.
        Bundle bundle = getIntent().getExtras();
        String Feature_Id = bundle.getString("Feature_Id");
        String Feature_title = bundle.getString("Feature_title");
        ptv_feature_title.setText(Feature_title);
        loading.setVisibility(View.VISIBLE);
        text_no_connection.setVisibility(View.GONE);
        isRecyclerViewWaitingtoLaadData = true;
        // Snapshot of the refresh count for this request. Both callbacks compare it with the
        // current value.
        final int resets = listResets;

        ServerHelper.getInstance(this)
                .getFeatureMore(AuthenticateHelper.getUserId(this), Integer.parseInt(Feature_Id), serie,
                        new ServerHelper.ResponseListener() {
                            @Override
                            public void onResponse(String response) {
                                if (resets != listResets)
                                    return;
                                // Cleared before parsing so the next scroll can request a page
                                // even if parsing fails.
                                isRecyclerViewWaitingtoLaadData = false;

                                try {
                                    loading.setVisibility(View.GONE);
                                    if (swipeContainer.isRefreshing())
                                        swipeContainer.setRefreshing(false);

                                    // The reply is parsed first only to read ID and Title. Only ID
                                    // "200" parses the full _Feature_More_Package_Reply.
                                    SimpleResponse simple_res = new Gson().fromJson(response, SimpleResponse.class);

                                    if (simple_res.ID.equals("200")) {

                                        Log.e("Featuremore"," response : "+response);
                                        _Feature_More_Package_Reply feature_package_reply = new Gson().fromJson(response, _Feature_More_Package_Reply.class);
                                        Log.e("Featuremore","response size :"+feature_package_reply.Info.Resepis.size());
                                        // An empty page sets loading_recyclerview, which stops
                                        // further scroll requests. serie stays at the empty page's
                                        // number.
                                        if (feature_package_reply.Info.Resepis.size()>0) {
                                            Log.e("Featuremore","response size :"+feature_package_reply.Info.Resepis.size());
                                            SUM_INFO_ARR.addAll(feature_package_reply.Info.Resepis);
                                            list_view.getAdapter().notifyDataSetChanged();
                                        } else
                                            loading_recyclerview = true;

                                    } else {

                                        // On a non-200 ID, serie is not stepped back, unlike in
                                        // onErrorResponse, so the next scroll asks for the
                                        // following page.
                                        Utils.showDialogAlert(simple_res.Title);
                                        text_no_connection.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    // A parse failure shows a generic dialog. The waiting flag was
                                    // already cleared above.
                                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (resets != listResets)
                                    return;
                                isRecyclerViewWaitingtoLaadData = false;
                                // The parameter serie hides the field, so the field has to be
                                // named through the outer instance. For example, a failed page 3
                                // sets the field back to 2.
                                ActivityFeatureMore.this.serie = serie - 1;
                                loading.setVisibility(View.GONE);
                                text_no_connection.setVisibility(View.VISIBLE);
                                if (swipeContainer.isRefreshing())
                                    swipeContainer.setRefreshing(false);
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

    @Override
    public void onBackPressed() {
        // Back closes the right-hand drawer first if it is open. Only otherwise does it leave the
        // activity.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();

    }

    /**
     * The View parameter fits an android:onClick handler set in layout XML. The call passes
     * straight to Utils.
     */
    public void goToShoppingList(View view) {
        Utils.goToShoppingList(this);
    }
}
