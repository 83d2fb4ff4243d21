/*
 * Keeps the filter in static fields that FragmentDrawerFilter reads and edits. loadData fetches
 * the filter options once and has the drawer fragment load them. doSearchOrFilter is run by the
 * search button and by the drawer's callback; it closes the drawer, resets paging and calls
 * search. search posts the filter as JSON with the current text and page number. Each non-empty
 * page is appended and the page number raised, while the first empty page ends paging and shows
 * noResult if nothing was found.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.RecipeWideAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.FilterServiceModel;
import ir.telrolio.sanazsania.model._Cat_recipie_Package_Reply;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;

/**
 * Recipe search: a text and the filters of the side drawer (options, cooking time, diet, sort
 * order) are posted to the server, and the recipes found are listed a page at a time.
 */
public class ActivitySearch extends TenthActivity implements FragmentDrawerFilter.OnActionFilter {
    /** The filter that FragmentDrawerFilter edits. */
    public static FilterServiceModel filterResSearch = new FilterServiceModel();
    /** The OptionSearch reply that FragmentDrawerFilter lists. */
    public static String OptionSearchData;
    /** The cooking-time bar's end, which means "not important". */
    public static int MaxTimeCookTime = 600;

    static {
        // OptionId starts empty instead of null: by default Gson leaves a null list out of the
        // posted JSON, while an empty list goes as [].
        filterResSearch.OptionId = new ArrayList<>();
    }

    EditText text;
    RecyclerView list;
    View loading, noResult;
    /**
     * Shared with RecipeWideAdapter; it is cleared and refilled in place, so the adapter keeps the
     * same list.
     */
    final ArrayList<_Feature_Package_Content_Data> items = new ArrayList<>();
    /**
     * serie is the next page to request. loadingData and loadedAll make search return early while
     * a request is pending or after the last page.
     */
    int serie = 1;
    boolean loadingData, loadedAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_search_drawerlayout);
        text = (EditText) findViewById(R.id.activity_search_text);
        list = (RecyclerView) findViewById(R.id.activity_search_list);
        loading = findViewById(R.id.activity_search_loading);
        noResult = findViewById(R.id.activity_search_no_result);
    }

    @Override
    public void setUpElementsWithData() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecipeWideAdapter(items));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The empty check stops a scroll over an empty list from starting a search nobody
                // asked for. Otherwise, reaching the last row loads the next page.
                if (!items.isEmpty() && layoutManager.findLastVisibleItemPosition() >= items.size() - 1)
                    search();
            }
        });
    }

    @Override
    public void setUpOnClicks() {
        findViewById(R.id.activity_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearchOrFilter();
            }
        });
        findViewById(R.id.activity_search_filter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the filter options and hands them to the drawer.
     */
    @Override
    public void loadData() {
        ServerHelper.getInstance(this).getOptionSearch(new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Stored before the drawer's loadData runs, since the drawer lists the options
                // from this field.
                OptionSearchData = response;
                FragmentDrawerFilter filter = (FragmentDrawerFilter) getSupportFragmentManager().findFragmentById(R.id.activity_search_filter);
                // Any failure while the drawer loads the options, including a missing fragment,
                // shows a generic error.
                try {
                    filter.loadData();
                } catch (Exception e) {
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            // A failed options request is ignored, and the drawer stays without options.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void doSearchOrFilter() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // A new search starts from page 1 with an empty list and clears loadedAll, so the previous
        // search's end does not block the new text or filter.
        items.clear();
        list.getAdapter().notifyDataSetChanged();
        serie = 1;
        loadedAll = false;
        noResult.setVisibility(View.GONE);
        search();
    }

    private void search() {
        if (loadingData || loadedAll)
            return;
        loadingData = true;
        loading.setVisibility(View.VISIBLE);
        String userId = AuthenticateHelper.getUserId(this);
        // The text, saleable flag, page and user are written into the shared filter before each
        // request, including each later page.
        filterResSearch.Text = text.getText().toString().trim();
        filterResSearch.ShowSaleable = ConstHelper.ShowSalable;
        // The page number goes as a string; for example, page 2 is sent as "2".
        filterResSearch.serie = String.valueOf(serie);
        // Unregistered users are sent as user 0; only a registered user's id is parsed as an int.
        filterResSearch.User_Id = AuthenticateHelper.IsUserReigisterd(this) ? Integer.parseInt(userId) : 0;
        ServerHelper.getInstance(this).getSearchFilterResult(new Gson().toJson(filterResSearch), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loadingData = false;
                loading.setVisibility(View.GONE);
                try {
                    _Cat_recipie_Package_Reply reply = new Gson().fromJson(response, _Cat_recipie_Package_Reply.class);
                    if (!reply.ID.equals("200")) {
                        Utils.showDialogAlert(reply.Title);
                        return;
                    }
                    // An empty page ends paging. noResult shows only when the whole search found
                    // nothing: an empty page 1 shows it, but an empty page 3 after two full pages
                    // does not.
                    if (reply.Info.Resepis == null || reply.Info.Resepis.isEmpty()) {
                        loadedAll = true;
                        noResult.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        return;
                    }
                    // The page number moves on only after a page arrives, so a rejected page is
                    // requested again on the next scroll.
                    serie++;
                    items.addAll(reply.Info.Resepis);
                    list.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only clears the busy state; the next scroll to the end retries
                // the same page.
                loadingData = false;
                loading.setVisibility(View.GONE);
            }
        });
    }
}
