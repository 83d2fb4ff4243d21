/*
 * Shows the signed-in user's favorite encyclopedia techniques as a paged list that grows on
 * scrolling to the bottom and starts over on pull-to-refresh. onCreateView binds the views and
 * scroll listener, fetches page 1 through loadData, then wires the refresh listener. Each
 * successful reply appends parsed items to one shared list, advances serie and redraws through
 * setUpElementsWithData. A single pending flag, loadedAllItems and listResets coordinate the
 * scroll listener, refresh listener and server callbacks, and replies to requests made before the
 * latest refresh are ignored.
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
import ir.telrolio.sanazsania.adapter.EncyclopediaAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;

import java.util.List;

/*
 * Responsible to show favorite techniques to users
 */
public class FragmentFavoriteTechnique extends Fragment {

    /**
     * Gson reads this by field name, so Encyclopedias must match the reply's JSON key.
     */
    private class Info {
        List<EncyclopediaBrief> Encyclopedias;
    }

    /**
     * Adds the Info payload to SimpleResponse's ID and Title.
     */
    private class FavoriteTechniqueResponse extends SimpleResponse {
        Info Info;
    }

    RecyclerView recyclerView;
    View loading, fave_tech_nodata_contaner;
    /**
     * Null until the first successful page; the adapter keeps this same object, which later pages
     * extend and a refresh clears.
     */
    List<EncyclopediaBrief> techniques;
    LinearLayoutManager linearLayoutManager;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Becomes true when a later page is empty, which ends scroll loading until a refresh.
     */
    boolean loadedAllItems;
    /**
     * Sole guard against overlapping requests: loadData sets it, and the response and error
     * callbacks clear it.
     */
    boolean isRecyclerViewWaitingtoLaadData = false;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Server page index; starts at 1 and increments after each reply with ID 200.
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
                serie = 1;
                loadedAllItems = false;
                // Example: a reply to a request sent while listResets was 2 arrives after this
                // makes it 3, and that reply is dropped.
                listResets++;
                if (techniques != null)
                    techniques.clear();
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
                loadData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    public FragmentFavoriteTechnique() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_favorite_technique, container, false);
        setUpElements(rootview);
        loadData();
        setSwipRefreshLayout();
        return rootview;
    }

    private void setUpElements(View rootview) {
        recyclerView = (RecyclerView) rootview.findViewById(R.id.fragment_favorite_technique_list);
        loading = rootview.findViewById(R.id.fragment_favorite_technique_laoding);
        swipeContainer = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshLayout);
        fave_tech_nodata_contaner = rootview.findViewById(R.id.fave_tech_nodata_contaner);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are considered.
                if (dy > 0) //check for scroll down
                {
                    if (!isRecyclerViewWaitingtoLaadData) {
                        // linearLayoutManager is assigned only in setUpElementsWithData, after the
                        // first page arrives.
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();


                        // The same pending check is repeated; with no separate loadingData flag
                        // here, a pending request alone blocks another load.
                        if (!isRecyclerViewWaitingtoLaadData) {
                            if (!loadedAllItems) {
                                // Fires when the last item is on screen: for example, 4 visible
                                // children starting at position 6 of 10 items gives 4 + 6 = 10 >=
                                // 10.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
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
        // Captured so that both callbacks can tell whether a refresh happened in the meantime.
        final int resets = listResets;
        ServerHelper.getInstance(getContext()).getFavoriteEncyclopediaList(AuthenticateHelper.getUserId(getContext()), serie,  new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;
                // The pending flag is cleared before parsing, so a bad reply still lets scrolling
                // retry.
                isRecyclerViewWaitingtoLaadData = false;
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    SimpleResponse _response = gson.fromJson(response, SimpleResponse.class);
                    // Any ID other than "200" shows the server's Title and leaves serie unchanged.
                    if (_response.ID.equals("200")) {
                        // The first page is taken as is, even if empty. After a refresh the list
                        // is cleared but not null, so an empty page 1 sets loadedAllItems instead.
                        if (techniques == null) {
                            techniques = gson.fromJson(response, FavoriteTechniqueResponse.class).Info.Encyclopedias;
                        } else {
                            if (gson.fromJson(response, FavoriteTechniqueResponse.class).Info.Encyclopedias.size() == 0) {
                                loadedAllItems = true;
                            } else
                                techniques.addAll(gson.fromJson(response, FavoriteTechniqueResponse.class).Info.Encyclopedias);
                        }
                        // Page 1 shows the empty-state view when it is empty and hides it
                        // otherwise.
                        if (serie == 1) {
                            fave_tech_nodata_contaner.setVisibility(techniques.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        setUpElementsWithData();
                        // Increments even for an empty page.
                        serie++;
                    } else {
                        Utils.showDialogAlert(_response.Title);
                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing Info, show a generic alert; serie is
                    // unchanged, so the same page is requested again.
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // An error keeps serie and the list, so a later scroll or refresh retries the same
                // page.
                isRecyclerViewWaitingtoLaadData = false;
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

            }
        });

    }

    private void setUpElementsWithData() {
        // Creates the adapter and layout manager on the first page only; afterwards it just
        // notifies the adapter of the grown list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new EncyclopediaAdapter(techniques));
            recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getContext()));
        } else
            recyclerView.getAdapter().notifyDataSetChanged();
    }


}
