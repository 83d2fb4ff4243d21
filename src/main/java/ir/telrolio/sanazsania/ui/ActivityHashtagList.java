/*
 * Shows server-supplied hashtag groups as a vertical list, each row holding its group name and a
 * two-row horizontal grid of that group's tags. onCreate wires the swipe-to-refresh control, the
 * view references and the drawer, then calls loadData, which asks ServerHelper for the list. On
 * success the callback stores the parsed groups in hashTags and installs a fresh
 * HashTagListAdapter that reads from that field. The first load and every swipe refresh take this
 * same path, and both callbacks clear the loading view and the refresh spinner first.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.adapter.HashTagAdapter;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityHashtagList extends TenthActivityRootDrawer {
    RecyclerView recyclerView;
    List<TagList> hashTags;
    View loading;
    View drawer;
    ActionBarDrawerToggle drawerToggle;
    private SwipeRefreshLayout swipeContainer;

    /**
     * A pull on the list reruns loadData; the callbacks in loadData stop the spinner, so nothing
     * here resets it.
     */
    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set whenever the bundle is not the shared Bundle.EMPTY instance, which
        // includes the null bundle of a first launch.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_hashtag_list);
        }
        // Order matters: loadData's callbacks use swipeContainer and loading, so both must be
        // looked up before it runs.
        setSwipRefreshLayout();
        setUpElements();
        setDrawerSideMenu();
        loadData();
        setUpOnClicks();
    }

    private void setDrawerSideMenu() {
        // Drawer side menu
        drawer = this.findViewById(R.id.activity_hashtag_list_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_hashtag_list);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_hashtag_list_recyclerview);
        loading = findViewById(R.id.activity_hashtag_list_laoding);
    }

    @Override
    public void setUpElementsWithData() {
        // A new adapter is made on each successful load, so a refresh replaces all rows rather
        // than updating them in place.
        recyclerView.setAdapter(new HashTagListAdapter());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void setUpOnClicks() {

    }

    @Override
    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        ServerHelper.getInstance(this).getHashTagList(new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                try {
                    // The body is parsed twice: first as SimpleResponse to read the status ID,
                    // then, only when ID is "200", as HashTagListResponse for the tag data. A
                    // response without ID makes equals throw, which lands in the catch and shows
                    // the generic receive error. Any other ID shows the server's Title in a dialog
                    // and leaves hashTags unchanged.
                    SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        HashTagListResponse hashTagListResponse = new Gson().fromJson(response, HashTagListResponse.class);
                        hashTags = hashTagListResponse.Info.Tags;
                        setUpElementsWithData();
                    } else {
                        Utils.showDialogAlert(simpleResponse.Title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error hides the indicators and says so; hashTags keeps its previous
                // value.
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                Utils.showDialogAlert(getString(R.string.error_receive_data));
            }
        });
    }

    private class HashTagListAdapter extends RecyclerView.Adapter<HashTagListViewHolder> {
        @Override
        public HashTagListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HashTagListViewHolder(getLayoutInflater().inflate(R.layout.row_hashtag_list, parent, false));
        }

        @Override
        public void onBindViewHolder(HashTagListViewHolder holder, int position) {
            // Each row turns the response's local Tag objects into model Tag objects, copying Name
            // into Text and Id into Tag_Id, because HashTagAdapter takes the model type.
            TagList tagList = hashTags.get(position);
            holder.title.setText(tagList.Name);
            List<ir.telrolio.sanazsania.model.Tag> tags = new ArrayList<>();
            for (Tag tag : tagList.Items) {
                ir.telrolio.sanazsania.model.Tag tag1 = new ir.telrolio.sanazsania.model.Tag();
                tag1.Text = tag.Name;
                tag1.Tag_Id = tag.Id;
                tags.add(tag1);
            }
            holder.recyclerView.setAdapter(new HashTagAdapter(tags));
            // Two rows laid out horizontally with reverseLayout set, so 5 tags fill three columns,
            // placed from the opposite end to the usual one.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(ActivityHashtagList.this, 2, GridLayoutManager.HORIZONTAL, true));
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first successful load sets hashTags, so the list can be attached
            // and drawn empty.
            return hashTags != null ? hashTags.size() : 0;
        }
    }

    private class HashTagListViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public HashTagListViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_hashtag_list_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.row_hashtag_list_recyclerview);
        }
    }

    //inner classes
    private class HashTagListResponse extends SimpleResponse {
        /**
         * Gson fills these classes by field name, so the names must match the JSON keys: Info.Tags
         * holds the groups, each with Name and Items, and each item carries Name and Id.
         */
        Info Info;
    }

    private class Info {
        List<TagList> Tags;
    }

    private class TagList {
        String Name;
        List<Tag> Items;
    }

    private class Tag {
        String Name;
        int Id;
    }
}
