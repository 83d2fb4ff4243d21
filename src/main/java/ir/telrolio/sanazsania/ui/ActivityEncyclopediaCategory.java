/*
 * Fetches the encyclopedia's category list from the server in one reply and shows each category's
 * title in a vertical list; tapping a row opens ActivityTechniqueList with that category's id
 * under the EncyclopediaCategoryID extra. The reply is read with Gson into the private classes at
 * the end, where EncyclopediaCategoryResponse adds Info.Categories to the status fields of
 * SimpleResponse. The categories field is shared by the network callback, which replaces it, the
 * pull-to-refresh, which empties it, and the adapter, which reads it for every row. A search
 * button opens ActivityTechniqueSearch.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;

import java.util.List;

public class ActivityEncyclopediaCategory extends TenthActivityRootDrawer {

    public static String Technique_Id = "Technique_Id";
    /**
     * Null until the first successful reply; the adapter is attached only after this is assigned,
     * so getItemCount reads a set list.
     */
    List<EncyclopediaCategory> categories;
    RecyclerView categoryList;
    View loading,search_tech_cat;
    View drawer;
    ActionBarDrawerToggle drawerToggle;
    private SwipeRefreshLayout swipeContainer;

    public static final String EncyclopediaCategoryID = "EncyclopediaCategoryID";

    @Override
    public void setUpElements() {
        categoryList = (RecyclerView) findViewById(R.id.activity_encyclopedia_category_list);
        loading = findViewById(R.id.activity_encyclopedia_category_loading);
        search_tech_cat = findViewById(R.id.search_tech_cat);
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {

        search_tech_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ActivityEncyclopediaCategory.this.getApplicationContext(), ActivityTechniqueSearch.class);
                ActivityEncyclopediaCategory.this.startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // While the pull-to-refresh spinner is showing, the separate loading view stays hidden so
        // only one indicator appears.
        if (!swipeContainer.isRefreshing()) {
            loading.setVisibility(View.VISIBLE);
        }
        ServerHelper.getInstance(this).getEncyclopedia(new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Both indicators are cleared before parsing, so they stop even when the reply
                // carries an error status or fails to parse.
                hideLoading();

                try {
                    SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        EncyclopediaCategoryResponse encyclopediaCategoryResponse = new Gson().fromJson(response, EncyclopediaCategoryResponse.class);
                        // The list is replaced and a new adapter and layout manager are set on
                        // every successful load, refreshes included.
                        categories = encyclopediaCategoryResponse.Info.Categories;
                        categoryList.setAdapter(new EncyclopediaCategoryAdapter());
                        categoryList.setLayoutManager(new LinearLayoutManager(ActivityEncyclopediaCategory.this));
                    } else {
                        Utils.showDialogAlert(simpleResponse.Title);
                    }
                } catch (Exception e) {
                    // Any exception while parsing, such as a reply that is not JSON or has no ID,
                    // ends here with a generic alert.
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the indicators and shows no message; the list keeps
                // what it held, which after a refresh is nothing.
                hideLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUpElements and setSwipRefreshLayout must both run before loadData, which reads
        // loading and swipeContainer; the reply is handled later through the callback, after the
        // drawer is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia_category);
        setUpElements();
        setUpOnClicks();
        setSwipRefreshLayout();
        loadData();
        setDrawerSideMenu();
    }

    private void setDrawerSideMenu(){
        drawer = findViewById(R.id.activity_encyclopedia_category_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_encyclopedia_category_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle,drawerLayout,drawer,findViewById(R.id.act_feature_drawer),this);
    }

    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list first makes the rows vanish while the reload is pending; the
                // null check covers a refresh before any successful load, when categories was
                // never set.
                if (categories != null && categories.size() != 0) {
                    categories.clear();
                    if (categoryList.getAdapter() != null) {
                        categoryList.getAdapter().notifyDataSetChanged();
                    }
                }
                loadData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    private void hideLoading() {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Reads the outer categories field at bind time rather than keeping its own copy, so each
     * change to that list must be followed by notifyDataSetChanged to keep the row count in step.
     */
    private class EncyclopediaCategoryAdapter extends RecyclerView.Adapter<EncyclopediaCategoryViewHolder> {

        @Override
        public EncyclopediaCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EncyclopediaCategoryViewHolder(getLayoutInflater().inflate(R.layout.row_simple_text, parent, false));
        }

        @Override
        public void onBindViewHolder(EncyclopediaCategoryViewHolder holder, int position) {
            final EncyclopediaCategory encyclopediaCategory = categories.get(position);
            holder.title.setText(encyclopediaCategory.Title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.itemView.getContext(), ActivityTechniqueList.class);
                    intent.putExtra(EncyclopediaCategoryID, encyclopediaCategory.Category_Id);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private class EncyclopediaCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public EncyclopediaCategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_simple_text_title);
        }
    }

    /**
     * Gson fills ID and Title through the inherited SimpleResponse fields and Info from the key of
     * the same name; these field names must match the JSON keys.
     */
    private class EncyclopediaCategoryResponse extends SimpleResponse {
        Info Info;
    }

    private class Info {
        List<EncyclopediaCategory> Categories;
    }

    private class EncyclopediaCategory {
        int Category_Id;
        String Title;
        String Pictogeram;
        String Image;
    }
}
