/*
 * Displays a shopping list fetched from the server for the current user and merges in items the
 * user added on the device, which exist only in a cached copy of the last response in shared
 * preferences. loadData fetches the list, appends the cached local entries with fresh ids, saves
 * the merged JSON back to the cache and binds it to a two-level RecyclerView of materials, each
 * holding recipe rows. On a network error the cached JSON is shown instead. A selection mode,
 * switched on by the select button and off by cancel, slides checkboxes into view. The remove
 * button then deletes checked local entries from the cache, sends the ids of checked server
 * entries for removal, and reloads. The materials field, the shopping flag and the cache are
 * shared by all of these paths.
 */
package ir.telrolio.sanazsania.ui;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.DismissCallback;
import ir.telrolio.sanazsania.LogOutCallback;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.ShareHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.UnitHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.Enum.MaterialfromWhereEnum;
import ir.telrolio.sanazsania.model.ShoppingListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows the user's shopping list, combining materials received from the server
 * with items the user added locally.
 */
public class ActivityShoppingList extends TenthActivity {
    View root;
    View loading;
    View select;
    View remove;
    View cancel;
    /**
     * True while selection mode is on. The material adapter reads it on every bind to decide
     * whether checkboxes slide in or out.
     */
    boolean shopping = false;
    RecyclerView recyclerView;
    /**
     * The list the outer adapter reads. loadData, removeLocalMaterialById and
     * addLocalItemToShoppingList all replace it, so callers must notify or rebuild the adapter
     * afterwards.
     */
    List<ShoppingListResponse.ShoppingListMaterial> materials;
    SwipeRefreshLayout swipeRefreshLayout;
    View emptyState;
    View buttonsContainer;
    /**
     * Gives row bind animations a 200 ms duration only during the short window right after a mode
     * switch. At any other time, such as rebinds while scrolling, rows jump to their end state
     * with duration 0.
     */
    boolean shouldAnimateMaterials = false;
    ShoppingCart_Add_item_dialog_fragment shoppingCart_add_item_dialog_fragment;
    /**
     * To store shopping list response in app preferences
     */
    public static final String SHOPPING_LIST_LAST_RESPONSE = "SHOPPING_LIST_LAST_RESPONSE";

    /**
     * To store shopping list response in app preferences
     */
    public static final String SHOPPING_LIST_PARENT = "SHOPPING_LIST_PARENT";


    /**
     * The entry transition is set before super.onCreate. onPause sets the matching exit
     * transition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Setting up the animation. it opens from bottom
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_nowhere);
        super.onCreate(savedInstanceState);
        // The layout is set unless the saved state is the Bundle.EMPTY instance itself. A null
        // bundle, as on a first launch, passes this check.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_shopping_list);
        }
        // Order matters here: views must be looked up before listeners are attached, and before
        // loadData touches loading, root and swipeRefreshLayout.
        setUpElements();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_shopping_list_rv);
        loading = findViewById(R.id.activity_shopping_list_loading);
        select = findViewById(R.id.activity_shopping_list_select);
        remove = findViewById(R.id.activity_shopping_list_remove);
        cancel = findViewById(R.id.activity_shopping_list_cancel);
        root = findViewById(R.id.activity_shopping_list_root);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        emptyState = findViewById(R.id.activity_shopping_list_no_item_container);
        buttonsContainer = findViewById(R.id.activity_shopping_list_buttons_container);
        // The list, the empty state and the buttons stay hidden until the first response, or the
        // cached fallback, calls setUpElementsWithData.
        recyclerView.setVisibility(View.GONE);
        emptyState.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.GONE);

    }

    @Override
    public void setUpElementsWithData() {
        // A new adapter is built on every load, so row state comes only from the freshly parsed
        // materials. An empty list shows the empty-state view and hides the action buttons.
        if (materials.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            buttonsContainer.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
            recyclerView.setAdapter(new ShoppingListAdapter());
            recyclerView.setLayoutManager(new LinearLayoutManager(ActivityShoppingList.this));
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            buttonsContainer.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpOnClicks() {
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only registered users can enter selection mode. Everyone else is sent through
                // Utils.shouldLoginFirst.
                if (AuthenticateHelper.IsUserReigisterd(ActivityShoppingList.this)) {
                    shopping = true;
                    select.setVisibility(View.GONE);
                    remove.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                    if (recyclerView.getAdapter() != null) {
                        // The flag is raised before notifyDataSetChanged so the rebinds it
                        // triggers animate over 200 ms. The posted reset after 200 ms makes later
                        // binds instant again.
                        shouldAnimateMaterials = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shouldAnimateMaterials = false;
                            }
                        }, 200);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    Utils.shouldLoginFirst(ActivityShoppingList.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving selection mode rebinds every row with shopping false, which slides each
                // checkbox back off its left edge.
                shopping = false;
                select.setVisibility(View.VISIBLE);
                remove.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                if (recyclerView.getAdapter() != null) {
                    shouldAnimateMaterials = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shouldAnimateMaterials = false;
                        }
                    }, 200);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is confirmed through a yes/no dialog. The removal itself runs in the
                // second callback, and the first callback does nothing.
                Utils.showDialogYesNo("مواد اولیه حذف شوند؟", new DismissCallback() {
                    @Override
                    public void onDismiss() {
                    }
                }, new LogOutCallback() {
                    @Override
                    public void onLogOut() {
                        // Checked entries are split by origin. Local ones are removed from the
                        // cache right away, and server ones are collected into remoteMaterialIds
                        // for a single request.
                        Boolean localMaterialDeleted = false;
                        List<Integer> remoteMaterialIds = new ArrayList<>();
                        for (ShoppingListResponse.ShoppingListMaterial material : materials) {
                            for (ShoppingListResponse.ShoppingListRecipeMaterial innerMaterial : material.Recepis) {

                                if (innerMaterial.shopped) {
                                    if (material.materialFromServiceOrLocal.contentEquals(MaterialfromWhereEnum.SHARED_PREFERENCES_Local.getName())) {
                                        removeLocalMaterialById(innerMaterial.Id, material.MaterialName);
                                        localMaterialDeleted = true;
                                    } else {
                                        remoteMaterialIds.add(innerMaterial.Id);
                                    }

                                }

                            }
                        }

                        // With no server ids, the screen only reloads when a local entry was
                        // actually removed. If nothing was checked at all, an alert asks the user
                        // to select materials.
                        if (remoteMaterialIds.size() == 0) {

                            if (localMaterialDeleted) {


                                select.setVisibility(View.VISIBLE);
                                remove.setVisibility(View.GONE);
                                cancel.setVisibility(View.GONE);
                                loadData();

                            } else {
                                Utils.showDialogAlert(getString(R.string.select_matrial_to_remove));

                            }

                        } else {

                            // Gson serializes the request as an object with an Items array of ids,
                            // for example {"Items":[12,40]}.
                            RequestRemove removeRequest = new RequestRemove();
                            removeRequest.Items = remoteMaterialIds;

                            loading.setVisibility(View.VISIBLE);
                            // The remove button stays disabled while the request is in flight, and
                            // both callbacks enable it again.
                            remove.setEnabled(false);
                            ServerHelper.getInstance(ActivityShoppingList.this).removeFromShoppingList(new Gson().toJson(removeRequest), new ServerHelper.ResponseListener() {
                                @Override
                                public void onResponse(String response) {
                                    loading.setVisibility(View.GONE);
                                    remove.setEnabled(true);
                                    try {
                                        SimpleResponse res = new Gson().fromJson(response, SimpleResponse.class);
                                        // Only an ID of "200" counts as success, which resets the
                                        // buttons to select mode and reloads the list. Any other
                                        // ID shows the server's Title, and a parse failure shows a
                                        // generic receive error.
                                        if (res.ID.equals("200")) {
                                            Utils.showDialogSuccessful(res.Title);

                                            select.setVisibility(View.VISIBLE);
                                            remove.setVisibility(View.GONE);
                                            cancel.setVisibility(View.GONE);
                                            loadData();
                                        } else {
                                            Utils.showDialogAlert(res.Title);
                                        }
                                    } catch (Exception ex) {
                                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    remove.setEnabled(true);
                                    loading.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {


                        // A pull-to-refresh also leaves selection mode. loadData's callbacks stop
                        // the spinner.
                        select.setVisibility(View.VISIBLE);
                        remove.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        loadData();
                    }
                }
        );
    }

    /**
     * Removes a locally added entry from the cached response, matching by the id of its single
     * recipe row. It then points materials at the edited list and refreshes the adapter. When
     * there is no cache, nothing changes. The cache is rewritten only when a matching entry is
     * found.
     */
    public void removeLocalMaterialById(int localMaterialid, String materialName) {

        String response = SharedPreferencesHelper.GetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, null);
        String MODIFIEDresponse = "";
        if (response != null) {

            ShoppingListResponse res = new Gson().fromJson(response, ShoppingListResponse.class);

            List<ShoppingListResponse.ShoppingListMaterial> items = res.Info.Items;

            //a local item holds a single entry whose Id identifies it
            for (int i = 0; i < items.size(); i++) {


                if (items.get(i).materialFromServiceOrLocal.contentEquals(MaterialfromWhereEnum.SHARED_PREFERENCES_Local.getName())) {
                    if (localMaterialid == items.get(i).Recepis.get(0).Id) {


                        // The remaining items are wrapped back into the full response envelope by
                        // makeModelOutOfList, so the cache stays parseable by loadData's error
                        // fallback.
                        items.remove(i);
                        String json = new Gson().toJson(items);
                        MODIFIEDresponse = makeModelOutOfList(json);

                        SharedPreferencesHelper.SetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, MODIFIEDresponse);

                    }
                }
            }
            materials = items;
            recyclerView.getAdapter().notifyDataSetChanged();


        }
    }

    /**
     * Returns the server response with every local entry from the cache appended. Each entry
     * passes through addLocalItemToShoppingList in pass-through mode, and the growing JSON is
     * chained from call to call. Each appended entry gets a newly generated id.
     */
    public String addLocalMaterialsToNewResponseModel(String newResponse) {

        String returnModelAfterAddingLocal = newResponse;

        // Any exception falls back to the unmodified server response. This includes local entries
        // already appended in this call, because the return value is only reassigned after the
        // loop finishes.
        try {
            String oldResponse = SharedPreferencesHelper.GetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, null);
            if (oldResponse != null) {


                ShoppingListResponse res = new Gson().fromJson(oldResponse, ShoppingListResponse.class);

                List<ShoppingListResponse.ShoppingListMaterial> items = res.Info.Items;

                for (int i = 0; i < items.size(); i++) {

                    if (items.get(i).materialFromServiceOrLocal.contentEquals(MaterialfromWhereEnum.SHARED_PREFERENCES_Local.getName())) {
                        // Only the first recipe row's amount and checked state are carried over. A
                        // local entry is built with exactly one row.
                        newResponse = addLocalItemToShoppingList(newResponse, true, items.get(i).MaterialName, items.get(i).Recepis.get(0).Amount, items.get(i).Recepis.get(0).shopped);
                    }


                }


            }

            returnModelAfterAddingLocal = newResponse;

        } catch (Exception ex) {


        }

        return returnModelAfterAddingLocal;
    }

    @Override
    public void loadData() {
        // Fetches the list for the current user id. Both callbacks hide the loading view and stop
        // a running swipe refresh.
        loading.setVisibility(View.VISIBLE);
        ServerHelper.getInstance(this).getShoppingList(AuthenticateHelper.getUserId(this), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                loading.setVisibility(View.GONE);
                try {
                    SimpleResponse res = new Gson().fromJson(response, SimpleResponse.class);
                    // The JSON is first parsed as SimpleResponse to check the status. It is then
                    // parsed again as ShoppingListResponse for the items.
                    if (res.ID.equals("200")) {
                        root.setVisibility(View.VISIBLE);
                        ShoppingListResponse shoppingListResponse = new Gson().fromJson(response, ShoppingListResponse.class);
                        materials = shoppingListResponse.Info.Items;
                        shouldAnimateMaterials = false;
                        shopping = false;

                        // The merge reads the old cache before the next lines overwrite it.
                        // Reversing that order would lose every local entry.
                        String modeledResponse = addLocalMaterialsToNewResponseModel(response);
                        shoppingListResponse = new Gson().fromJson(modeledResponse, ShoppingListResponse.class);
                        materials = shoppingListResponse.Info.Items;
                        shouldAnimateMaterials = false;
                        shopping = false;
                        // The merged JSON, local entries included, becomes the new cache. This is
                        // the copy that the error fallback and the next merge read.
                        SharedPreferencesHelper.SetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, modeledResponse);
                        setUpElementsWithData();
                    } else {
                        Utils.showDialogAlert(res.Title);
                    }
                } catch (Exception ex) {
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                loading.setVisibility(View.GONE);
                //Show stored list if response errored
                String response = SharedPreferencesHelper.GetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, null);
                if (response != null) {
                    try {
                        SimpleResponse res = new Gson().fromJson(response, SimpleResponse.class);
                        if (res.ID.equals("200")) {
                            root.setVisibility(View.VISIBLE);
                            ShoppingListResponse shoppingListResponse = new Gson().fromJson(response, ShoppingListResponse.class);
                            materials = shoppingListResponse.Info.Items;
                            shouldAnimateMaterials = false;
                            shopping = false;
                            setUpElementsWithData();
                        } else {
                            Utils.showDialogAlert(res.Title);
                        }
                    } catch (Exception ex) {
                        Utils.showDialogAlert(getString(R.string.error_receive_data));
                    }
                }
            }
        });
    }


    @Override
    protected void onPause() {
        // Plays the slide-out-to-bottom transition that matches the entry set in onCreate.
        overridePendingTransition(R.anim.slide_nowhere, R.anim.slide_out_bottom);
        super.onPause();
    }

    public void add_user_shopping_list(View view) {
        showEditDialog();
    }

    private void showEditDialog() {
        FragmentManager fm = getFragmentManager();
        // Opens the dialog for adding a local item, tagged sh_dialog_fragment in the fragment
        // manager.
        shoppingCart_add_item_dialog_fragment = ShoppingCart_Add_item_dialog_fragment.newInstance("Some Title");
        shoppingCart_add_item_dialog_fragment.show(fm, "sh_dialog_fragment");
    }

    /**
     * Builds plain text with one block per material and shares it. Example: material A with rows
     * R1 of amount 2 and R2 of amount 3 gives "A : " then "  R1 :   2" and "  R2 :   3", followed
     * by two blank lines. The domain and app name strings are appended at the end. An empty or
     * missing list shows an alert instead.
     */
    public void share(View view) {
        if (materials != null && materials.size() > 0) {
            StringBuilder str = new StringBuilder();
            String newLine = "\n";
            String tab = "  ";
            for (ShoppingListResponse.ShoppingListMaterial m : materials) {
                str.append(m.MaterialName).append(" : ").append(newLine);
                for (ShoppingListResponse.ShoppingListRecipeMaterial r : m.Recepis) {
                    str.append(tab).append(r.ResepiName).append(" : ").append(tab).append(r.Amount).append(newLine);
                }
                str.append(newLine).append(newLine);
            }
            str.append(getString(R.string.domain));
            str.append(newLine);
            str.append(getString(R.string.app_name));
            ShareHelper.SharePlainText(this, str.toString(), getString(R.string.app_name));
        } else {
            Utils.showDialogAlert(getString(R.string.shopping_list_is_empty));
        }
    }

    public void exit(View view) {
        finish();
    }


    /**
     * Wraps one user-entered item as a local material with a single recipe row. With
     * newsServiceHnadleing true, it appends the item to newResponse and returns the new JSON. With
     * the flag false, it appends the item to the cache, saves it, reloads, and returns null. Both
     * modes replace the materials field and can make root visible.
     */
    public String addLocalItemToShoppingList(String newResponse, boolean newsServiceHnadleing, String matrialName, String matrialAmount, boolean shopped) {

        ShoppingListResponse.ShoppingListMaterial material = new ShoppingListResponse.ShoppingListMaterial();
        material.MaterialName = matrialName;
        material.materialFromServiceOrLocal = MaterialfromWhereEnum.SHARED_PREFERENCES_Local.getName();
        ShoppingListResponse.ShoppingListRecipeMaterial innermaterial = new ShoppingListResponse.ShoppingListRecipeMaterial();
        Random rand = new Random();

        // r1 falls in 1000..5000 and r2 in 500..1000, and their decimal strings are joined. For
        // example, 1234 and 567 give 1234567, and 5000 and 1000 give 50001000, which still fits an
        // int. Uniqueness is not checked.
        int r1 = rand.nextInt(4001) + 1000;//range of 4-digit number
        int r2 = rand.nextInt(501) + 500;
        String idUnique = String.valueOf(r1);
        idUnique += String.valueOf(r2);


        innermaterial.Id = Integer.valueOf(idUnique);
        innermaterial.Amount = matrialAmount;
        innermaterial.ResepiName = "خرید من";
        innermaterial.shopped = shopped;

        material.Recepis = new ArrayList<>();
        material.Recepis.add(innermaterial);


        String response;

        if (!newsServiceHnadleing) {
            response = SharedPreferencesHelper.GetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, null);
        } else {
            response = newResponse;
        }


        String MODIFIEDresponse = "";
        SimpleResponse simple = new SimpleResponse();
        simple.ID = "200";
        simple.Title = "دریافت سبد خرید با موفقیت انجام شد";

        // The item is appended only when the base JSON parses with ID "200". Otherwise materials
        // keeps its prior value and is serialized without the new item, and parse errors are
        // swallowed.
        if (response != null) {
            try {

                SimpleResponse res = new Gson().fromJson(response, SimpleResponse.class);
                if (res.ID.equals("200")) {
                    root.setVisibility(View.VISIBLE);
                    ShoppingListResponse shoppingListResponse = new Gson().fromJson(response, ShoppingListResponse.class);
                    materials = shoppingListResponse.Info.Items;

                    materials.add(material);


                }

            } catch (Exception ex) {


            }
        }


        String json = new Gson().toJson(materials);


        // In cache mode, the saved JSON is the merged list wrapped in the standard envelope.
        // loadData then fetches again and appends it to the server list.
        if (!newsServiceHnadleing) {

            MODIFIEDresponse = makeModelOutOfList(json);
            SharedPreferencesHelper.SetString(ActivityShoppingList.this, SHOPPING_LIST_PARENT, SHOPPING_LIST_LAST_RESPONSE, MODIFIEDresponse);
            loadData();

            return null;

        } else {
            MODIFIEDresponse = makeModelOutOfList(json);
        }
        return MODIFIEDresponse;
    }


    /**
     * Wraps a JSON array of materials in a success envelope so it parses as both SimpleResponse
     * and ShoppingListResponse. For example, "[]" becomes an envelope whose Info.Items is an empty
     * array.
     */
    public String makeModelOutOfList(String listmodel) {

        return "{\"ID\":\"200\",\"Title\":\"دریافت سبد خرید با موفقیت انجام شد\",\"Info\":{\"Items\":" + listmodel + "}}";
    }

    /**
     * Request body for removing items from the shopping list
     */
    class RequestRemove {
        /**
         * Ids of server-side recipe rows to delete, serialized by Gson under the Items key.
         */
        List<Integer> Items;
    }

    private class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListViewHolder> {

        @Override
        public ShoppingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShoppingListViewHolder(getLayoutInflater().inflate(R.layout.row_shopping_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ShoppingListViewHolder holder, int position) {
            // Each material row hosts its own nested RecyclerView over that material's recipe
            // rows. A new inner adapter is created on each bind.
            ShoppingListResponse.ShoppingListMaterial item = materials.get(position);
            holder.title.setText(item.MaterialName);
            holder.amount.setAdapter(new ShoppingListMaterialAdapter(item.Recepis));
            holder.amount.setLayoutManager(new LinearLayoutManager(ActivityShoppingList.this));
            holder.amount.setNestedScrollingEnabled(false);
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }
    }

    private class ShoppingListMaterialAdapter extends RecyclerView.Adapter<ShoppingListMaterialViewHolder> {
        List<ShoppingListResponse.ShoppingListRecipeMaterial> recipes;

        public ShoppingListMaterialAdapter(List<ShoppingListResponse.ShoppingListRecipeMaterial> recipes) {
            this.recipes = recipes;
        }

        @Override
        public ShoppingListMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShoppingListMaterialViewHolder(getLayoutInflater().inflate(R.layout.row_shopping_list_material, parent, false));
        }

        @Override
        public void onBindViewHolder(final ShoppingListMaterialViewHolder holder, int position) {
            // Each bind resets text, the click and check listeners, and the checkbox position,
            // because holders are recycled between rows.
            ShoppingListResponse.ShoppingListRecipeMaterial item = recipes.get(position);
            holder.title.setText(item.ResepiName);
            holder.amount.setText(item.Amount);
            holder.shopp.requestLayout();
            // Tapping anywhere on the row toggles the checkbox. That fires the check listener,
            // which updates the shopped flag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.shopp.setChecked(!holder.shopp.isChecked());
                }
            });
            // In selection mode the checkbox starts at a -30 dp margin, so it is hidden past the
            // left edge. It and the title then translate +30 dp, and at the end the margin becomes
            // 0 so the checkbox stays visible once the animation clears.
            if (shopping) {

                ((LinearLayout.LayoutParams) holder.shopp.getLayoutParams()).setMargins((int) (-1 * (UnitHelper.DipToPixel(ActivityShoppingList.this, 30))), 0, 0, 0);
                holder.shopp.requestLayout();
                TranslateAnimation anim = new TranslateAnimation(0, UnitHelper.DipToPixel(ActivityShoppingList.this, 30), 0, 0);
                anim.setDuration(shouldAnimateMaterials ? 200 : 0);
                holder.shopp.startAnimation(anim);
                holder.title.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.shopp.clearAnimation();
                        ((LinearLayout.LayoutParams) holder.shopp.getLayoutParams()).setMargins(0, 0, 0, 0);
                        holder.shopp.requestLayout();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                ((LinearLayout.LayoutParams) holder.shopp.getLayoutParams()).setMargins(0, 0, 0, 0);
                holder.shopp.requestLayout();
                // Outside selection mode the reverse runs: from margin 0, translate -30 dp, then
                // settle at a -30 dp margin, which hides the checkbox again.
                TranslateAnimation anim = new TranslateAnimation(0, -1 * (UnitHelper.DipToPixel(ActivityShoppingList.this, 30)), 0, 0);
                anim.setDuration(shouldAnimateMaterials ? 200 : 0);
                holder.shopp.startAnimation(anim);
                holder.title.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.shopp.clearAnimation();
                        ((LinearLayout.LayoutParams) holder.shopp.getLayoutParams()).setMargins((int) (-1 * (UnitHelper.DipToPixel(ActivityShoppingList.this, 30))), 0, 0, 0);
                        holder.shopp.requestLayout();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // The listener is replaced before setChecked below. This keeps the checked state that
            // a recycled row's old listener would report out of this row's data, and the call
            // simply writes the same value back.
            holder.shopp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    recipes.get(holder.getAdapterPosition()).shopped = b;
                }
            });
            holder.shopp.setChecked(recipes.get(position).shopped);
        }

        @Override
        public int getItemCount() {
            // A null recipe list gives an empty inner list instead of a crash.
            return recipes != null ? recipes.size() : 0;
        }
    }

    /**
     * Holds a material's name and the nested RecyclerView for its recipe rows.
     */
    class ShoppingListViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView amount;

        public ShoppingListViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_shopping_list_title);
            amount = (RecyclerView) itemView.findViewById(R.id.row_shopping_list_materials);
        }
    }

    /**
     * Holds one recipe row: its name, its amount, and the shopped checkbox that the selection-mode
     * animation moves.
     */
    class ShoppingListMaterialViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView amount;
        CheckBox shopp;

        public ShoppingListMaterialViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_shopping_list_material_title);
            amount = (TextView) itemView.findViewById(R.id.row_shopping_list_material_amount);
            shopp = (CheckBox) itemView.findViewById(R.id.row_shopping_list_material_checkbox);
        }
    }
}
