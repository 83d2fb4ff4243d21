/*
 * Lists the recipes for one hashtag, whose Feature_Id and Feature_title come from the launching
 * Intent, in a grid that loads page after page. The field serie holds the last page asked for.
 * isRecyclerViewWaitingtoLaadData is true while a request is in flight, and loading_recyclerview
 * becomes true once a page comes back empty. The scroll listener asks for the next page only when
 * both flags are false. A swipe refresh resets all three, clears the list and bumps listResets, so
 * replies to older requests are ignored.
 */
package ir.telrolio.sanazsania.ui;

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

import ir.telrolio.sanazsania.DismissCallback;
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

public class ActivityResultHashTag extends TenthActivity {
    ActionBarDrawerToggle drawerToggle;
    HashMap<String, Object> feature_history;
    RecyclerView list_view;

    View btn_search;
    View loading, text_no_connection;

    GridLayoutManager gridLayoutManager;
    TextView ptv_feature_title;
    TenthImageButton drawer;


    ArrayList<_Feature_Package_Content_Data> SUM_INFO_ARR;
    AppCompatRatingBar ratingBar;

    /**
     * The last page number requested. The first request uses page 1, because loadData
     * pre-increments from 0.
     */
    int serie = 0;
    int pastVisiblesItems, visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Set once the server returns an empty page. After that, scrolling asks for no more pages
     * until a refresh.
     */
    boolean loading_recyclerview = false;

    boolean isRecyclerViewWaitingtoLaadData = false;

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
                // A refresh must clear both flags and the page number before loadData, or the
                // scroll guard would block later pages. Clearing the list in place keeps the same
                // list object, which the adapter holds.
                isRecyclerViewWaitingtoLaadData = false;
                loading_recyclerview = false;
                serie = 0;
                listResets++;

                SUM_INFO_ARR.clear();
                list_view.getAdapter().notifyDataSetChanged();
                loadData();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_result_hashtag);
        }
        // setSwipRefreshLayout runs before setUpElements, so a refresh that comes before
        // setUpElements has run would find SUM_INFO_ARR and the adapter still null. loadData must
        // follow setUpElements because getFeaturemore uses the title, loading and no-connection
        // views.
        serie = 0;
        setSwipRefreshLayout();
        setDrawerSideMenu();

        setUpElements();
        loadData();
        setUpOnClicks();


    }

    private void setDrawerSideMenu() {
        drawer = (TenthImageButton) findViewById(R.id.act_feature_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }


    @Override
    public void setUpElements() {
        // The adapter gets the same list object that later pages are appended to, so
        // notifyDataSetChanged is enough to show new items.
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

        int spanCount = getResources().getInteger(R.integer.card_span_count);


        list_view.setAdapter(new merchand_list_adapter(getBaseContext(), SUM_INFO_ARR));
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        list_view.setLayoutManager(gridLayoutManager);

        // load the next page once the end of the list is reached
        list_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                Log.d("pos", "visibleItemCount + pastVisiblesItems + totalItemCount" + visibleItemCount + "," + pastVisiblesItems + "," + totalItemCount);
                // This fires when the last item comes into view. For example, with 6 children
                // shown, the first at position 14 and 20 items in all, 6 + 14 >= 20, so the next
                // page is requested. The serie field is incremented before the call.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount &&
                        !isRecyclerViewWaitingtoLaadData &&
                        !loading_recyclerview) {
                    getFeaturemore(++serie);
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
            public void onClick(View view) {

                // The search button only closes this screen.
                finish();
            }
        });

    }

    @Override
    public void loadData() {

        getFeaturemore(++serie);


    }

    /**
     * The serie parameter hides the field of the same name, so the callbacks use the page number
     * of this request. Feature_Id must be a decimal integer string, because Integer.parseInt
     * throws otherwise.
     */
    public void getFeaturemore(final int serie) {


        Bundle bundle = getIntent().getExtras();
        final String Feature_Id = bundle.getString("Feature_Id");
        final String Feature_title = bundle.getString("Feature_title");
        ptv_feature_title.setText("#" + Feature_title);

        loading.setVisibility(View.VISIBLE);
        text_no_connection.setVisibility(View.GONE);

        isRecyclerViewWaitingtoLaadData = true;
        // This saves the refresh count at send time. If it has changed when the reply arrives, the
        // reply belongs to a list that was since cleared, and it is dropped.
        final int resets = listResets;
        ServerHelper server = ServerHelper.getInstance(this);
        server.getHashtagResult(AuthenticateHelper.getUserId(this), Integer.parseInt(Feature_Id), serie, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;

                isRecyclerViewWaitingtoLaadData = false;

                loading.setVisibility(View.GONE);
                try {

                    if (swipeContainer.isRefreshing())
                        swipeContainer.setRefreshing(false);

                    SimpleResponse simple_res = new Gson().fromJson(response, SimpleResponse.class);
                    if (simple_res.ID.equals("200")) {
                        _Feature_More_Package_Reply feature_package_reply = new Gson().fromJson(response, _Feature_More_Package_Reply.class);

                        // A non-empty page is added to the end. An empty page stops further
                        // paging, and if it is page 1 the user is told there are no recipes and
                        // the screen closes when the alert is dismissed.
                        if (feature_package_reply.Info.Resepis.size() > 0) {
                            SUM_INFO_ARR.addAll(feature_package_reply.Info.Resepis);
                            list_view.getAdapter().notifyDataSetChanged();
                        } else {
                            loading_recyclerview = true;
                            if (serie == 1)
                                Utils.showDialogAlert(getString(R.string.no_recipe), new DismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        finish();
                                    }
                                });
                        }
                    } else {
                        Utils.showDialogAlert(simple_res.Title);

                    }
                } catch (Exception e) {
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;

                loading.setVisibility(View.GONE);

                // The page counter steps back after an error, so the next scroll-triggered
                // request asks for this page again.
                isRecyclerViewWaitingtoLaadData = false;
                // The qualified name is needed because the parameter serie hides the field. For
                // example, if page 3 fails, the field goes back to 2 and the next scroll asks for
                // page 3 again.
                ActivityResultHashTag.this.serie = serie - 1;
                // Stopping swipe refresh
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

        // The drawer opens from the right side, so Back first closes it if it is open and only
        // then leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
