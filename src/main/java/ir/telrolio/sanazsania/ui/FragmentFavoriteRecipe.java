/*
 * Shows the signed-in user's favorite recipes as a paged list that loads more on scrolling to the
 * bottom and starts over on pull-to-refresh. onCreateView binds the views and scroll listener,
 * requests page 1, then wires the refresh listener. loadData asks ServerHelper for page serie; its
 * callbacks append the parsed recipes, advance serie and hand the list to setUpElementsWithData.
 * The scroll listener, refresh listener and callbacks share the paging flags, serie and
 * listResets. A callback returns early when a refresh happened after its request was sent, and the
 * layout manager exists only once the first successful page has created the adapter.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.adapter.RecipeWideAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;

import java.util.List;

/*
 * Responsible to show favorite recipes to users
 */
public class FragmentFavoriteRecipe extends Fragment {


    /**
     * Gson target for the reply's Info object; with no annotations, Gson matches field names to
     * JSON keys, so renaming Resepis stops the list from being read.
     */
    private class Info {
        List<_Feature_Package_Content_Data> Resepis;
    }

    /**
     * Full reply shape: SimpleResponse's ID and Title plus the Info payload.
     */
    private class FavoriteRecipeResponse extends SimpleResponse {
        Info Info;
    }

    RecyclerView recyclerView;
    View loading, fave_recepe_nodata_contaner;
    /**
     * Null until the first successful page, whose parsed list becomes the adapter's backing list;
     * later pages are appended to this same object, and a refresh clears it rather than replacing
     * it, so the adapter keeps seeing it.
     */
    List<_Feature_Package_Content_Data> recipes;
    LinearLayoutManager linearLayoutManager;
    /**
     * Scratch values read from the layout manager on each downward scroll.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set when a later page comes back empty; it stops scroll-triggered loads until a refresh
     * clears it.
     */
    boolean loadedAllItems;
    /**
     * Both block overlapping requests: loadData sets the first, the scroll listener clears the
     * second before calling loadData, and each response or error restores both.
     */
    boolean isRecyclerViewWaitingtoLaadData = false, loadingData = true;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Page number sent to the server; starts at 1 and advances after each reply with ID 200.
     */
    private int serie = 1;
    /**
     * Counts refreshes; a reply to a request sent before the last refresh is dropped.
     */
    int listResets = 0;

    public void setSwipRefreshLayout() {
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                isRecyclerViewWaitingtoLaadData = false;
                loadingData = true;
                serie = 1;
                loadedAllItems = false;
                // Example: a request sent while listResets is 0 that answers after this refresh
                // sees 1 and returns without touching the flags, spinner or list.
                listResets++;
                if (recipes != null)
                    recipes.clear();
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                loadData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    public FragmentFavoriteRecipe() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_favorite_recipe, container, false);
        setUpElements(rootview);
        loadData();
        setSwipRefreshLayout();
        return rootview;
    }

    private void setUpElements(View rootview) {
        recyclerView = (RecyclerView) rootview.findViewById(R.id.fragment_favorite_recipe_list);
        loading = rootview.findViewById(R.id.fragment_favorite_recipe_laoding);
        swipeContainer = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshLayout);
        fave_recepe_nodata_contaner = rootview.findViewById(R.id.fave_recepie_nodata_contaner);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    if (!isRecyclerViewWaitingtoLaadData) {
                        // linearLayoutManager is assigned in setUpElementsWithData once the first
                        // page has arrived.
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (loadingData) {
                            if (!loadedAllItems) {
                                // Loads the next page once the last item is on screen: for
                                // example, 5 visible children starting at position 15 of 20 items
                                // gives 5 + 15 = 20 >= 20.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    loadingData = false;
                                    loadData();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadData() {

        loading.setVisibility(View.VISIBLE);
        isRecyclerViewWaitingtoLaadData = true;
        // Snapshot of the refresh count that both callbacks compare against.
        final int resets = listResets;
        ServerHelper.getInstance(getContext()).getFavoriteRecipeList(AuthenticateHelper.getUserId(getContext()), serie, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;
                // The flags are reset before parsing, so a malformed reply still lets the next
                // scroll request again.
                isRecyclerViewWaitingtoLaadData = false;
                loadingData = true;
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    SimpleResponse _response = gson.fromJson(response, SimpleResponse.class);
                    // Only ID "200" counts as success; any other ID shows the server's Title in an
                    // alert and leaves serie unchanged.
                    if (_response.ID.equals("200")) {
                        // The first page adopts the parsed list as is, even when it is empty.
                        // After a refresh the list is cleared but not null, so page 1 goes through
                        // the append branch, where an empty page sets loadedAllItems.
                        if (recipes == null) {
                            recipes = gson.fromJson(response, FavoriteRecipeResponse.class).Info.Resepis;
                        } else {
                            if (gson.fromJson(response, FavoriteRecipeResponse.class).Info.Resepis.size() == 0) {
                                loadedAllItems = true;
                            } else
                                recipes.addAll(gson.fromJson(response, FavoriteRecipeResponse.class).Info.Resepis);
                        }
                        // Page 1 shows the empty-state view when it is empty and hides it
                        // otherwise.
                        if (serie == 1) {
                            fave_recepe_nodata_contaner.setVisibility(recipes.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        setUpElementsWithData();
                        // Advances even when the page was empty.
                        serie++;
                    } else {
                        Utils.showDialogAlert(_response.Title);
                    }
                } catch (Exception e) {
                    // Any failure while parsing, including a missing Info, shows a generic alert
                    // and leaves serie as it was, so the same page is asked for next time.
                    Utils.showDialogAlert(getString(R.string.error_receive_data));

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error leaves serie and the list unchanged, so the next scroll or refresh asks
                // for the same page again.
                if (resets != listResets)
                    return;
                isRecyclerViewWaitingtoLaadData = false;
                loadingData = true;
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void setUpElementsWithData() {
        // The first call creates the adapter over the shared list and the layout manager that the
        // scroll listener reads; later calls only redraw the list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new RecipeWideAdapter(recipes));
            recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getContext()));
        } else
            recyclerView.getAdapter().notifyDataSetChanged();
    }

}
