/*
 * Searches encyclopedia entries by a typed word and shows the matches as a list that loads page by
 * page from the server. Nothing is requested on open: a tap on the search button or the keyboard's
 * search or done action empties the list, goes back to page 1 and calls loadData, which sends the
 * box's current text with an empty category. Successful replies are appended to encyclopediaBriefs
 * and shown through setUpElementsWithData; scrolling to the end fetches the next page and a swipe
 * refresh reruns the search from page 1. serie holds the next page, the two loading flags hold
 * back the scroll listener, and listResets lets replies from an older search or refresh be
 * ignored.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.EncyclopediaAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;
import ir.telrolio.sanazsania.views.PersianEditText;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;
import java.util.List;

public class ActivityTechniqueSearch extends TenthActivity {
    RecyclerView techniqueList;
    View loading, drawer;
    List<EncyclopediaBrief> encyclopediaBriefs;
    public static String Technique_Id = "Technique_Id";
    /**
     * Filled by the scroll listener on each scroll: the children on screen, the items in the
     * adapter, and the position of the first visible item.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * isRecyclerViewWaitingtoLaadData is true while a request is out; loadingMore is set by a
     * refresh and cleared only when a reply (not an error) arrives, so until then scrolling
     * fetches nothing.
     */
    boolean isRecyclerViewWaitingtoLaadData = false, loadingMore;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Page number for the next request; reset to 1 by each new search or refresh and raised by one
     * after each reply whose ID is "200".
     */
    private int serie = 1;
    /**
     * Counts new searches and refreshes; a reply to a request sent before the last one is dropped.
     */
    int listResets = 0;
    TenthImageButton btn_tech_search;
    PersianEditText editetext_search;
    ActionBarDrawerToggle drawerToggle;

    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh reruns the search with whatever text is in the box now, from page
                // 1, after emptying the list on screen; unlike the button it does not check for
                // empty text. Bumping listResets makes loadData's callbacks drop replies still on
                // their way.
                isRecyclerViewWaitingtoLaadData = false;
                loadingMore = true;
                serie = 1;
                listResets++;
                if (encyclopediaBriefs != null)
                    encyclopediaBriefs.clear();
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
        if (savedInstanceState != Bundle.EMPTY)
            setContentView(R.layout.activity_technique_list_search);
        serie = 1;
        if (encyclopediaBriefs != null)
            encyclopediaBriefs.clear();
        // setUpElements runs first because it finds the views the swipe, drawer and listener setup
        // attach to and creates the list the search handlers clear. No request is sent here; the
        // list stays empty until the first search.
        setUpElements();
        setSwipRefreshLayout();
        setDrawerSideMenu();
        setUpOnClicks();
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
        // Starting with an empty list rather than null lets the search handlers and refresh call
        // clear() before any reply has arrived.
        encyclopediaBriefs = new ArrayList<>();
        editetext_search = (PersianEditText) findViewById(R.id.editText_search_tech);
        techniqueList = (RecyclerView) findViewById(R.id.activity_technique_list_recipe_list);
        loading = findViewById(R.id.activity_technique_list_loading);
        btn_tech_search = (TenthImageButton) findViewById(R.id.btn_tech_search);
    }

    @Override
    public void setUpElementsWithData() {
        if (techniqueList.getAdapter() == null) {
            techniqueList.setAdapter(new EncyclopediaAdapter(encyclopediaBriefs));
            techniqueList.setLayoutManager(new LinearLayoutManager(this));
        } else techniqueList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setUpOnClicks() {
        btn_tech_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast and sends nothing; text of only spaces is not empty
                // here and is searched.
                if (!editetext_search.getText().toString().contentEquals("")) {
                    // A new search drops the old results, from the screen too, and starts again at
                    // page 1.
                    encyclopediaBriefs.clear();
                    if (techniqueList.getAdapter() != null)
                        techniqueList.getAdapter().notifyDataSetChanged();
                    // serie and listResets are reset after the clear so the new search starts at
                    // page 1 and any reply to the previous search is dropped.
                    serie = 1;
                    listResets++;
                    loadData();
                } else {
                    ToastHelper.Show(getString(R.string.no_word_selected), ActivityTechniqueSearch.this);
                }
            }
        });
        editetext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search and done actions run the same steps as the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!editetext_search.getText().toString().contentEquals("")) {
                        encyclopediaBriefs.clear();
                        if (techniqueList.getAdapter() != null)
                            techniqueList.getAdapter().notifyDataSetChanged();
                        serie = 1;
                        listResets++;
                        loadData();
                    } else {
                        ToastHelper.Show(getString(R.string.no_word_selected), ActivityTechniqueSearch.this);
                    }
                }
                // Returning false tells the editor the action was not consumed, so the keyboard's
                // default handling for it still runs.
                return false;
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
                            // Asks for the next page once the last item is on screen, e.g. 8
                            // visible children starting at position 32 of 40 items gives 40 >= 40.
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
        // Snapshot of listResets for this request; if a new search or refresh has happened since,
        // both callbacks return without touching the views, the flags or the list.
        final int resets = listResets;
        // The search text is read from the box each time a request is sent, so a later page or a
        // refresh uses whatever the box holds then; the category is sent empty.
        ServerHelper.getInstance(this).getEncyclopediaList(AuthenticateHelper.getUserId(this), editetext_search.getText().toString(), serie, "", new ServerHelper.ResponseListener() {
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
                    SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        serie++;
                        if (encyclopediaBriefs == null) {
                            TechniqueListResponse techniqueListResponse = gson.fromJson(response, TechniqueListResponse.class);
                            encyclopediaBriefs = techniqueListResponse.Info.Encyclopedias;
                            // The toast checks the size of the whole list after the page is added,
                            // so it appears only when nothing at all has been found, e.g. 0
                            // entries on page 1; an empty later page after some results shows no
                            // toast.
                            if(encyclopediaBriefs.size() == 0){
                                ToastHelper.Show(getString(R.string.no_more_info), ActivityTechniqueSearch.this);
                            }
                        } else {
                            TechniqueListResponse techniqueListResponse = gson.fromJson(response, TechniqueListResponse.class);
                            // Same size check as above: with earlier results in the list, an empty
                            // page leaves the size above 0 and no toast is shown.
                            encyclopediaBriefs.addAll(techniqueListResponse.Info.Encyclopedias);
                            if(encyclopediaBriefs.size() == 0){
                                ToastHelper.Show(getString(R.string.no_more_info), ActivityTechniqueSearch.this);
                            }
                        }
                        setUpElementsWithData();
                    } else {
                        // Any ID other than "200" shows the reply's Title as an alert and leaves
                        // serie unchanged, so the same page is asked for next time.
                        Utils.showDialogAlert(simpleResponse.Title);
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a reply missing ID or Info, ends here with the generic
                    // error alert; the waiting flags were already cleared above, so a later scroll
                    // can try again.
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
                // list stay as they were, so the same page is asked for on the next attempt.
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
