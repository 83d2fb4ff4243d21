/*
 * Shows the encyclopedia entries of one category as a list that loads page by page from the
 * server. onCreate wires the swipe refresh, the views, the click and scroll listeners and the side
 * drawer, then asks for page 1 through loadData. Each successful reply appends its entries to
 * encyclopediaBriefs and hands them to the RecyclerView through setUpElementsWithData; any other
 * reply shows an alert. serie holds the next page to ask for, isRecyclerViewWaitingtoLaadData and
 * loadingMore hold back the scroll listener while a request is out or a refresh is pending, and
 * listResets lets replies sent before a refresh be ignored.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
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
import ir.telrolio.sanazsania.adapter.EncyclopediaAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;

import java.util.List;

public class ActivityTechniqueList extends TenthActivity {
    RecyclerView techniqueList;
    View loading, search_tech, drawer;
    List<EncyclopediaBrief> encyclopediaBriefs;
    int encyclopediaCategoryID;
    public static String Technique_Id = "Technique_Id";
    /**
     * Filled by the scroll listener on each scroll: the children on screen, the items in the
     * adapter, and the position of the first visible item.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * isRecyclerViewWaitingtoLaadData is true from the moment loadData sends a request until its
     * reply or error comes back; loadingMore is set by a refresh and cleared only when a reply
     * (not an error) arrives, so after a failed refresh the scroll listener stays idle.
     */
    boolean isRecyclerViewWaitingtoLaadData = false, loadingMore;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Page number for the next request; starts at 1 and goes up by one after each reply whose ID
     * is "200".
     */
    private int serie = 1;
    /**
     * Counts refreshes; a reply to a request sent before the last refresh is dropped.
     */
    int listResets = 0;
    ActionBarDrawerToggle drawerToggle;

    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: the waiting flag is cleared, the scroll listener is held
                // back, paging returns to page 1 and listResets is bumped so a reply still on its
                // way is dropped by loadData's callbacks.
                isRecyclerViewWaitingtoLaadData = false;
                loadingMore = true;
                serie = 1;
                listResets++;
                // The list is null until the first reply fills it; once emptied, the change is
                // shown through the adapter before page 1 is asked for again.
                if (encyclopediaBriefs != null) {
                    encyclopediaBriefs.clear();
                }
                if (techniqueList.getAdapter() != null) {
                    techniqueList.getAdapter().notifyDataSetChanged();
                }
                loadData();
            }

        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=Bundle.EMPTY)
            setContentView(R.layout.activity_technique_list);
        // Category to list; 0 when the launching intent carries no such extra. It is sent as a
        // string with every request.
        encyclopediaCategoryID = getIntent().getIntExtra("EncyclopediaCategoryID", 0);
        serie = 1;
        if (encyclopediaBriefs != null)
            encyclopediaBriefs.clear();
        // Order matters: loadData at the end uses swipeContainer and the loading view, and
        // setUpOnClicks attaches to search_tech and techniqueList, all found by the calls before
        // them.
        setSwipRefreshLayout();
        setUpElements();
        setUpOnClicks();
        setDrawerSideMenu();
        loadData();
    }

    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.activity_technique_list_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_technique_list_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {
        techniqueList = (RecyclerView) findViewById(R.id.activity_technique_list_recipe_list);
        loading = findViewById(R.id.activity_technique_list_loading);
        search_tech = findViewById(R.id.search_tech);
    }

    @Override
    public void setUpElementsWithData() {
        if (techniqueList.getAdapter() == null) {
            // The first reply creates the adapter around the list object itself; later pages are
            // added into that same object, so only a change notice is sent.
            techniqueList.setAdapter(new EncyclopediaAdapter(encyclopediaBriefs));
            techniqueList.setLayoutManager(new LinearLayoutManager(this));
        } else techniqueList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setUpOnClicks() {

        search_tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivityTechniqueSearch.class);
                startActivity(intent);
            }
        });
        techniqueList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loadingMore) {
                    visibleItemCount = techniqueList.getLayoutManager().getChildCount();
                    totalItemCount = techniqueList.getLayoutManager().getItemCount();

                    pastVisiblesItems = ((LinearLayoutManager) techniqueList.getLayoutManager()).findFirstVisibleItemPosition();

                    if (dy > 0) {
                        //Check for scroll down
                        if (!isRecyclerViewWaitingtoLaadData) {
                            // Asks for the next page once the last item is on screen, e.g. 5
                            // visible children starting at position 15 of 20 items gives 20 >= 20.
                            // Only downward scrolls with no request out and no refresh pending
                            // reach this.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                //End of list
                                loadData();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        isRecyclerViewWaitingtoLaadData = true;
        // Snapshot of listResets for this request; if a refresh has happened since, both callbacks
        // return without touching the views, the flags or the list.
        final int resets = listResets;
        // Sends the user ID, an empty search text, page serie and the category ID as a string.
        ServerHelper.getInstance(this).getEncyclopediaList(AuthenticateHelper.getUserId(this), "", serie, String.valueOf(encyclopediaCategoryID), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;
                isRecyclerViewWaitingtoLaadData = false;
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
                loadingMore = false;

                try {
                    Gson gson = new Gson();
                    // The reply is parsed twice: first as SimpleResponse to read its ID and Title,
                    // then, only when ID is "200", as TechniqueListResponse for the entries.
                    // Malformed JSON, or a missing ID or Info, throws and lands in the catch
                    // below.
                    SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        serie++;
                        // The first page's parsed list becomes encyclopediaBriefs itself; later
                        // pages, and pages after a refresh (which empties but keeps the list), are
                        // appended to it.
                        if (encyclopediaBriefs == null) {
                            TechniqueListResponse techniqueListResponse = gson.fromJson(response, TechniqueListResponse.class);
                            encyclopediaBriefs = techniqueListResponse.Info.Encyclopedias;
                        } else {
                            TechniqueListResponse techniqueListResponse = gson.fromJson(response, TechniqueListResponse.class);
                            encyclopediaBriefs.addAll(techniqueListResponse.Info.Encyclopedias);
                        }
                        setUpElementsWithData();
                    } else {
                        // Any ID other than "200" shows the reply's Title as an alert and leaves
                        // serie unchanged, so the same page is asked for next time.
                        Utils.showDialogAlert(simpleResponse.Title);
                    }
                } catch (Exception e) {
                    loading.setVisibility(View.GONE);
                    e.printStackTrace();
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // A network error only clears the waiting state and the spinners; serie and the
                // list stay as they were, so a later scroll to the end, while loadingMore is
                // false, asks for the same page again.
                isRecyclerViewWaitingtoLaadData = false;
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Gson fills these by matching the field names Info and Encyclopedias to the reply's JSON
     * keys; ID and Title come from SimpleResponse.
     */
    private class TechniqueListResponse extends SimpleResponse {
        Info Info;
    }

    private class Info {
        List<EncyclopediaBrief> Encyclopedias;
    }
}
