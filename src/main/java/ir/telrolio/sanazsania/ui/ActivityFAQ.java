/*
 * Shows the FAQ list from the server in a vertical RecyclerView, one page at a time. New pages are
 * added as the user scrolls to the bottom, and swipe-to-refresh starts the list again from page 1.
 * The adapter and the replies share arrayListAll, and new items are added to it in place. serie
 * holds the page to ask for next, and the waiting flag stops the scroll listener from sending a
 * second request while one is still pending. Each request keeps its own copy of listResets, so a
 * reply that arrives after a refresh is thrown away.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.FAQ_Adapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.FAQ_MODEL;
import ir.telrolio.sanazsania.model.FAQ_Package_Reply;

import java.util.ArrayList;

public class ActivityFAQ extends TenthActivity {
    public static String Technique_Id = "Technique_Id";
    View refresh, loadingCircle, drawer;
    RecyclerView parrentRecyclerView;
    ActionBarDrawerToggle drawerToggle;
    ArrayList<FAQ_MODEL> arrayListAll;
    View back;

    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set to false when the server returns an empty page. While it is false the scroll listener
     * does nothing. Only a refresh sets it back to true.
     */
    boolean moreItemOnServer = true;
    boolean isRecyclerViewWaitingtoLaadData = false; //true while a page request is in progress
    private SwipeRefreshLayout swipeContainer;
    /**
     * Page number sent with the next request. It starts at 1 and goes up after every reply with ID
     * "200", even an empty one. A refresh resets it to 1.
     */
    private int serie = 1;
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
                // Set before the reload so that scrolling during the refresh cannot ask for a
                // page. The reply or the error clears it.
                isRecyclerViewWaitingtoLaadData = true;
                moreItemOnServer = true;
                serie = 1;
                // A reply to an earlier request now fails the check in loadDataToList, so a page
                // that was already in flight cannot be added to the cleared list.
                listResets++;
                // The adapter holds this same list, so it is cleared in place and told at once.
                arrayListAll.clear();
                if (parrentRecyclerView.getAdapter() != null)
                    parrentRecyclerView.getAdapter().notifyDataSetChanged();
                // Passing true keeps the loading circle hidden, since the swipe spinner already
                // shows progress.
                loadDataToList(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary
        );
    }

    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.activity_faq_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_faq_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {

    }

    @Override
    public void setUpElementsWithData() {
        // The first successful reply creates the layout manager and an adapter over arrayListAll.
        // Later replies only notify, because the adapter reads that same list.
        if (parrentRecyclerView.getAdapter() == null) {
            parrentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            parrentRecyclerView.setAdapter(new FAQ_Adapter(arrayListAll, getApplicationContext()));
        } else
            parrentRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setUpOnClicks() {
        parrentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { //load more items when scroll reach the bottom
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (moreItemOnServer) {
                    visibleItemCount = parrentRecyclerView.getLayoutManager().getChildCount();
                    totalItemCount = parrentRecyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) parrentRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Loads more only when scrolling down and the last visible row has reached the
                    // end. For example, 5 rows shown from position 15 out of 20 gives 5 + 15 >=
                    // 20, so the next page is requested.
                    if (dy > 0) { //dy<0 means the scroll direction is up (we don't need to load more when the scroll direction is up)
                        if (!isRecyclerViewWaitingtoLaadData && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            loadDataToList(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY)
            setContentView(R.layout.activity_faq);
        setDrawerSideMenu();
        setSwipRefreshLayout();
        // Must run before loadDataToList, which uses loadingCircle and arrayListAll.
        setupElements();
        loadDataToList(false);
        setUpOnClicks();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportFragmentManager().popBackStack();
    }

    public void loadDataToList(boolean isRefreshing) {
        if (!isRefreshing)
            loadingCircle.setVisibility(View.VISIBLE);
        isRecyclerViewWaitingtoLaadData = true; //set this before load new List (more Posts)
        // Snapshot of the refresh count for this request. Both callbacks compare it with the
        // current value.
        final int resets = listResets;

        ServerHelper.getInstance(this).getFAQlist(AuthenticateHelper.getUserId(this), serie, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;
                loadingCircle.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                isRecyclerViewWaitingtoLaadData = false; //set the bool flag to false when the response data loaded completely
                try {

                    // The reply is parsed twice. The first parse reads the ID: "200" goes on to
                    // parse FAQ_Package_Reply, and any other ID shows the reply's Title in a
                    // dialog. Malformed JSON or missing fields end up in the catch block, which
                    // shows a generic error.
                    SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        FAQ_Package_Reply faq_package_reply = new Gson().fromJson(response, FAQ_Package_Reply.class);
                        // An empty page marks the end of the data. Otherwise the items are
                        // appended to the shared list.
                        if (faq_package_reply.Info.Faqs.size() == 0) {
                            moreItemOnServer = false; //more items not available in the server (response data is 0)
                        } else
                            arrayListAll.addAll((new Gson().fromJson(response, FAQ_Package_Reply.class).Info.Faqs)); // add the new fetch data from server to existing arraylist adapter

                        setUpElementsWithData();
                        // after the first page, request the next one right away
                        serie++;
                        // True only right after page 1 arrives. For example, the page 1 reply
                        // makes serie 2, so 2 - 1 == 1 and page 2 is requested at once. The page 2
                        // reply makes serie 3, and after that only scrolling loads more pages.
                        if (serie - 1 == 1)
                            loadDataToList(false);
                    } else
                        Utils.showDialogAlert(simpleResponse.Title);

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // Clearing the flag lets the next scroll try again. serie is unchanged, so the
                // retry asks for the same page.
                isRecyclerViewWaitingtoLaadData = false;
                loadingCircle.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setupElements() {
        loadingCircle = findViewById(R.id.activity_faq_loading);
        arrayListAll = new ArrayList<>();
        parrentRecyclerView = (RecyclerView) findViewById(R.id.parrentRecyclerView_faq);
    }

}
