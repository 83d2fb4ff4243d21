/*
 * Shows the signed-in user's plate recipes as one vertical list that can be refreshed by a swipe.
 * onCreate builds the views, then calls loadData, which sends a single request through
 * ServerHelper. The reply is checked through its ID field and then parsed again as the full plate
 * reply. Each recipe of each plate is copied into a flat item that also carries its plate's
 * Category and Meal and a ready-made materials text. Every successful reply replaces the list and
 * its adapter, and the spinners are hidden on success and on failure alike.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.adapter.plate_list_adapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data_dificaulty;
import ir.telrolio.sanazsania.model._Plate_Package_Reply;
import ir.telrolio.sanazsania.model._Temp_Plate_Package_Recipie;

import java.util.ArrayList;

public class ActivityPlate extends TenthActivityRootDrawer {
    RecyclerView plateList;
    ArrayList<_Temp_Plate_Package_Recipie> SUM_INFO_ARR;
    LinearLayoutManager lLayoutManager;
    View loading;
    boolean loading_recyclerview = false;
    int pastVisiblesItems, visibleItemCount, totalItemCount, firstVisibleItem;
    View drawer;
    ActionBarDrawerToggle drawerToggle;

    private SwipeRefreshLayout swipeContainer;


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

    /**
     * The first launch passes a null Bundle, which is not the shared Bundle.EMPTY instance, so the
     * layout is set before any findViewById call below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_plate);
        }
        // setUpElements must run before loadData, because loadData and its callbacks use the
        // loading view, plateList and lLayoutManager. setSwipRefreshLayout also runs first because
        // both reply callbacks read swipeContainer.
        setUpElements();
        setDrawerSideMenu();
        setUpOnClicks();

        setSwipRefreshLayout();
        loadData();

    }

    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.activity_plate_menu_btn);
        // drawerLayout is not declared here; this fills the inherited field, so the base drawer
        // code works on this screen's layout.
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_plate_drawerlayout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {
        plateList = (RecyclerView) findViewById(R.id.activity_plate_recipe_list);
        SUM_INFO_ARR = new ArrayList<>();
        lLayoutManager = new LinearLayoutManager(this);
        loading = findViewById(R.id.act_plate_loading);
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {

    }

    @Override
    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // The user id comes from AuthenticateHelper. Both callbacks first stop the swipe spinner
        // and hide the loading view, so a later pull can start a new refresh.
        ServerHelper.getInstance(this).getPlate(AuthenticateHelper.getUserId(this), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
                // The heading is read once here and read again after each recipe, so each recipe's
                // text starts fresh. Its materials are not added to the next recipe.
                String materials = getResources().getString(R.string.materials) + "\n";
                try {
                    Gson gson = new Gson();
                    // The first parse reads only the status fields. If ID is not "200", the
                    // reply's Title is shown as an alert and the list is left as it was.
                    SimpleResponse simple_res = gson.fromJson(response, SimpleResponse.class);


                    if (simple_res.ID.equals("200")) {
                        _Plate_Package_Reply reply = new Gson().fromJson(response, _Plate_Package_Reply.class);
                        _Temp_Plate_Package_Recipie recipe;
                        ArrayList<_Temp_Plate_Package_Recipie> recipes = new ArrayList<>();

                        // flatten the recipes of all plates into one list
                        for (int i = 0; i < reply.Info.Plates.size(); i++) {


                            for (int j = 0; j < reply.Info.Plates.get(i).Resepis.size(); j++) {
                                recipe = new _Temp_Plate_Package_Recipie();

                                recipe.Resepi_Id = reply.Info.Plates.get(i).Resepis.get(j).Resepi_Id;


                                recipe.Title = reply.Info.Plates.get(i).Resepis.get(j).Title;
                                recipe.Share_Link = reply.Info.Plates.get(i).Resepis.get(j).Share_Link;

                                recipe.hasSound = reply.Info.Plates.get(i).Resepis.get(j).hasSound;
                                recipe.hasVideo = reply.Info.Plates.get(i).Resepis.get(j).hasVideo;

                                // Category and Meal come from the plate (index i), not the recipe,
                                // so every recipe of one plate shares them.
                                recipe.Category = reply.Info.Plates.get(i).Category;

                                recipe.Meal = reply.Info.Plates.get(i).Meal;

                                recipe.FavCount = reply.Info.Plates.get(i).Resepis.get(j).FavCount;

                                recipe.Image = reply.Info.Plates.get(i).Resepis.get(j).Image;

                                recipe.Image_Card = reply.Info.Plates.get(i).Resepis.get(j).Image_Card;
                                recipe.Image_Wide = reply.Info.Plates.get(i).Resepis.get(j).Image_Wide;

                                recipe.isFavorite = reply.Info.Plates.get(i).Resepis.get(j).isFavorite;

                                recipe.Isnew = reply.Info.Plates.get(i).Resepis.get(j).Isnew;

                                recipe.Rate = reply.Info.Plates.get(i).Resepis.get(j).Rate;
                                recipe.isFavorite = reply.Info.Plates.get(i).Resepis.get(j).isFavorite;
                                // A new difficulty object is built and Value and Text are copied
                                // into it, so the item does not share the reply's object. A recipe
                                // with no Difficality throws here and falls into the catch below.
                                recipe.Difficality = new _Feature_Package_Content_Data_dificaulty();
                                recipe.Difficality.Value = reply.Info.Plates.get(i).Resepis.get(j).Difficality.Value;
                                recipe.Difficality.Text = reply.Info.Plates.get(i).Resepis.get(j).Difficality.Text;

                                recipe.Times = reply.Info.Plates.get(i).Resepis.get(j).Times;

                                recipe.hasTip = reply.Info.Plates.get(i).Resepis.get(j).hasTip;


                                // Each material adds the line "Amount Name" to the heading. For
                                // example, one material with Amount "2" and Name "eggs" gives the
                                // heading, a newline, then "2 eggs" and a newline.
                                for (int z = 0; z < reply.Info.Plates.get(i).Resepis.get(j).Materials.size(); z++)

                                    materials = materials + reply.Info.Plates.get(i).Resepis.get(j).Materials.get(z).Amount + " " + reply.Info.Plates.get(i).Resepis.get(j).Materials.get(z).Name + "\n";

                                recipe.materials = materials;
                                materials = getResources().getString(R.string.materials) + "\n";

                                recipes.add(recipe);

                            }

                        }

                        Log.e("array recipe size", String.valueOf(recipes.size()));


                        // Every reply replaces the list, so an empty one empties it.
                        SUM_INFO_ARR = recipes;
                        plateList.setLayoutManager(lLayoutManager);
                        // A new adapter is made for each reply. Because of this, a refresh shows
                        // only the newest data and does not add it to the old list.
                        plateList.setAdapter(new plate_list_adapter(getBaseContext(), SUM_INFO_ARR));
                        plateList.getAdapter().notifyDataSetChanged();
                        if (recipes.size() == 0)
                            loading_recyclerview = true;

                    } else {
                        Utils.showDialogAlert(simple_res.Title);

                    }
                } catch (Exception e) {
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
                Utils.showDialogAlert(getString(R.string.error_receive_data));
            }
        });
    }

    /**
     * The View parameter fits the signature Android needs for click handlers named in a layout's
     * onClick attribute.
     */
    public void plateSearch(View view) {
        startActivity(new Intent(this, ActivitySearch.class));
    }
}
