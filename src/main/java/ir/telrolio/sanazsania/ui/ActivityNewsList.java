/*
 * Shows a paged, scrollable list of either news posts or life style entries, chosen by the
 * NEWS_TYPE extra and defaulting to messages. mainTask fetches page 1 through ServerHelper. The
 * scroll listener asks for the next page when the last row comes into view, and swipe-to-refresh
 * or a new intent clears the list and starts again at page 1. Each reply is parsed with Gson and
 * appended to arr_NLP, which is the same list object the Adapter reads, and then the adapter is
 * notified. The series counter, two in-flight flags, allItemRecived and the listResets token are
 * shared between the listeners and the callbacks, and together they decide whether a page request
 * may start and whether a reply is used.
 */
package ir.telrolio.sanazsania.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivityRootDrawer;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.LifeStyleBrief;
import ir.telrolio.sanazsania.model._News_Item_Model;
import ir.telrolio.sanazsania.model._News_List_Package;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * The drawerLayout field and the overridden setUp and loadData hooks come from
 * TenthActivityRootDrawer. The hooks are left empty here, and the setup work runs from onCreate
 * and onNewIntent instead.
 */
public class ActivityNewsList extends TenthActivityRootDrawer {

    /**
     * Intent extra key holding the list type. Only TYPE_MESSAGES is ever tested for, so any other
     * non-null value is shown as life style.
     */
    public static final String NEWS_TYPE = "NEWS_TYPE";
    public static final String TYPE_MESSAGES="TYPE_MESSAGES";
    public static final String TYPE_LIFE_STYLE="TYPE_LIFE_STYLE";

    TextView title;
    RecyclerView recyclerView;
    View loading;

    /**
     * arr_NLP accumulates every page and is what the Adapter shows, while arr_NLP_new only holds
     * the latest page. It is a raw list because it holds _News_Item_Model or LifeStyleBrief,
     * depending on type.
     */
    ArrayList arr_NLP, arr_NLP_new;
    Adapter adapter;
    LinearLayoutManager mLayoutManager;
    View back;
    View search_life_style;
    View act_news_list_footer;
    TenthImageButton drawer;

    String type;

    ActionBarDrawerToggle drawerToggle; //due to drawer menu

    /**
     * Last page number requested. Pages start at 1, and the scroll listener pre-increments this
     * before asking for the next page.
     */
    int series = 1;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * True while a page request is pending, so the scroll listener skips its end-of-list checks.
     * Each reply or error clears it.
     */
    boolean isRecyclerViewWaitingtoLaadData = false;
    /**
     * Set once a page comes back empty. It stops scroll-triggered requests until a refresh or new
     * intent resets it.
     */
    boolean allItemRecived = false;
    /**
     * Second guard, which the scroll listener sets right after it starts a page request.
     */
    private boolean loading_recyclerview = false;
    /**
     * Counts refreshes and new intents; a reply to a request sent before the last one is dropped.
     */
    int listResets = 0;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Pull-to-refresh resets every paging flag and bumps listResets before it refetches page 1.
     * This way a reply that is still pending for an old page is dropped rather than appended to
     * the cleared list.
     */
    public void setSwipRefreshLayout(){
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRecyclerViewWaitingtoLaadData = false;
                loading_recyclerview = false;
                allItemRecived = false;
                series = 1;
                listResets++;
                // The list is cleared in place, because the Adapter holds this same object and
                // must see it empty.
                if (arr_NLP!=null)
                     arr_NLP.clear();
                if (recyclerView.getAdapter()!=null)
                recyclerView.getAdapter().notifyDataSetChanged();
                if (type.equals(TYPE_MESSAGES))
                    getNewsList(series);
                else
                    getLifeStyleList(series);

            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is a reference comparison, so a null bundle on a first launch also sets the layout.
        if (savedInstanceState != Bundle.EMPTY)
            setContentView(R.layout.activity_news_list);

        type = getIntent().getStringExtra(NEWS_TYPE);
        type = type == null ? TYPE_MESSAGES : type;
        series=1;
        initialization();
        title.setText(getString(type.equals(TYPE_MESSAGES) ? R.string.messages : R.string.life_style));
        mainTask();
        onClickMethods();
        setSwipRefreshLayout();
    }

    private void initialization() {
        title = (TextView) findViewById(R.id.activity_news_list_title);
        recyclerView = (RecyclerView) findViewById(R.id.act_news_list_recyclerview);
        loading = findViewById(R.id.act_news_list_loading);
        loading.setVisibility(View.VISIBLE);

        arr_NLP = new ArrayList<>();
        arr_NLP_new = new ArrayList<>();
        search_life_style = findViewById(R.id.search_life_style);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("endlist","");
                // Only downward scrolls can reach the end of the list.
                if (dy > 0) //check for scroll down
                {
                    if (!isRecyclerViewWaitingtoLaadData)
                    {
                        visibleItemCount = recyclerView.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        Log.d("endlist",visibleItemCount+" + "+totalItemCount+" + "+firstVisibleItem);
                        if (!loading_recyclerview)
                        {
                            // The end is reached when the rows on screen plus the first visible
                            // index reach the total. For example, 5 rows from index 15 of 20 items
                            // gives 20 >= 20, so series goes from 1 to 2 and page 2 is requested.
                            if ( (visibleItemCount + firstVisibleItem) >= totalItemCount )
                            {
                                if (!allItemRecived){
                                    if (type.equals(TYPE_MESSAGES)){
                                        getNewsList(++series);
                                    }else
                                    {
                                        getLifeStyleList(++series);
                                    }
                                    // Set after the request starts; its reply or error clears
                                    // it, which is what lets the next page load.
                                    loading_recyclerview = true;
                                }

                            }
                        }
                    }

                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        back = findViewById(R.id.back);

        // The Adapter keeps a reference to arr_NLP, so later addAll and clear calls on that list
        // are exactly what it displays.
        adapter = new Adapter(R.layout.row_news_list_item, arr_NLP);
        recyclerView.setAdapter(adapter);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        setDrawerSideMenu();
    }
    private void onClickMethods()
    {
        search_life_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single ContentValues entry is copied into the intent as string extras, so
                // the search screen receives NEWS_TYPE set to TYPE_LIFE_STYLE.
                ContentValues cv = new ContentValues();
                cv.put(NEWS_TYPE,TYPE_LIFE_STYLE);
                Intent intent  = new Intent(getApplicationContext(),ActivityLifeStyleSearch.class);
                Set autoCompleteSet = cv.valueSet();
                for(Object o: autoCompleteSet) {
                    Map.Entry me = (Map.Entry) o;
                    intent.putExtra(me.getKey().toString(), me.getValue().toString());
                }
                ActivityNewsList.this.startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void setDrawerSideMenu() {
        //binds drawer menu button on click event
        drawer = (TenthImageButton) findViewById(R.id.act_feature_menu_btn);
        // drawerLayout is not declared in this class. It is assigned the layout's drawer here,
        // before the toggle is built from it.
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {

    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {

    }

    @SuppressWarnings("unchecked")
    private void getNewsList(final int Serie) {
        loading.setVisibility(View.VISIBLE);
        isRecyclerViewWaitingtoLaadData = true;
        final int resets = listResets;
        ServerHelper.getInstance(this).getNewsList(Serie, AuthenticateHelper.getUserId(this), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;
                loading.setVisibility(View.GONE);
                loading_recyclerview = false;
                isRecyclerViewWaitingtoLaadData = false;
                SimpleResponse simple_response = new Gson().fromJson(response, SimpleResponse.class);
                // The reply is first parsed only for its ID. The full package is parsed a second
                // time from the same string once the ID is 200.
                if (simple_response.ID.equals("200")) {
                    // On this path the refresh spinner is stopped only for a 200 reply or a
                    // network error.
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                    _News_List_Package news_list_package = new Gson().fromJson(response, _News_List_Package.class);

                    arr_NLP_new = news_list_package.Info.Blogs;
                    // An empty page marks the end of the list, so the scroll listener stops
                    // asking. A non-empty page is appended after the rows already shown.
                    if (arr_NLP_new.size()!=0){
                        arr_NLP_new = news_list_package.Info.Blogs;
                        arr_NLP.addAll(arr_NLP_new);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }else{
                        allItemRecived = true;
                    }
                } else {
                    ToastHelper.Show(getString(R.string.error_receive_data), ActivityNewsList.this);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // Paging goes on from the failed page.
                isRecyclerViewWaitingtoLaadData = false;
                loading_recyclerview = false;
                // Rolling series back means the next ++series retries the same page. For example,
                // if page 3 fails, series becomes 2 and the next scroll asks for 3 again.
                series = Serie - 1;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
                ToastHelper.Show(getString(R.string.error_receive_data), ActivityNewsList.this);
            }
        });
    }
    /**
     * Gson target for a life style reply. ID and Title come from SimpleResponse and the rows sit
     * under Info.LifeList, so with Gson's default mapping these field names must match the JSON
     * keys.
     */
    private class LifeStyleResponse extends SimpleResponse{
        Info Info;
    }
    private class Info{
        ArrayList<LifeStyleBrief> LifeList;
    }
    /**
     * Life style pages are requested without a user id. Otherwise it uses the same reset token,
     * in-flight flags and page rollback as getNewsList.
     */
    private void getLifeStyleList(final int Serie) {
        loading.setVisibility(View.VISIBLE);
        isRecyclerViewWaitingtoLaadData = true;
        final int resets = listResets;
        ServerHelper.getInstance(this).getLifeStyleList("",Serie, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (resets != listResets)
                    return;
                loading.setVisibility(View.GONE);
                loading_recyclerview = false;
                isRecyclerViewWaitingtoLaadData = false;
                SimpleResponse simple_response = null;
                // Unlike the news path, the spinner is stopped before the reply is checked, so it
                // also stops for replies whose ID is not 200.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                // Any exception while parsing, such as a missing Info, falls to the catch. The
                // catch shows the server's Title if the first parse succeeded, and a generic error
                // otherwise.
                try {
                    simple_response = new Gson().fromJson(response, SimpleResponse.class);
                    if (simple_response.ID.equals("200")) {

                        LifeStyleResponse lifeStyleResponse;
                        lifeStyleResponse = new Gson().fromJson(response, LifeStyleResponse.class);
                        arr_NLP_new = lifeStyleResponse.Info.LifeList;
                        if (arr_NLP_new.size()!=0){
                            arr_NLP_new = lifeStyleResponse.Info.LifeList;
                            arr_NLP.addAll(arr_NLP_new);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }else{
                            // Life style also tells the user that the end was reached, while news
                            // just stops paging silently.
                            ToastHelper.Show(getString(R.string.no_more_life_style), ActivityNewsList.this);
                            allItemRecived = true;
                        }
                    }else
                    {
                        // For a non-200 reply, the server's own Title text is shown as the
                        // message.
                        ToastHelper.Show(simple_response.Title, ActivityNewsList.this);
                    }
                }catch (Exception e){
                    ToastHelper.Show(simple_response!=null?simple_response.Title:getString(R.string.error_receive_data), ActivityNewsList.this);
                    e.printStackTrace();
                }



            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // Paging goes on from the failed page.
                isRecyclerViewWaitingtoLaadData = false;
                loading_recyclerview = false;
                series = Serie - 1;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
                ToastHelper.Show(getString(R.string.error_receive_data), ActivityNewsList.this);
            }
        });
    }
    /**
     * Reuses this activity for a possibly different type. The old items are cleared because the
     * Adapter casts every item by the current type, so items of the previous type must not remain
     * in the list.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getStringExtra(NEWS_TYPE);
        type = type == null ? TYPE_MESSAGES : type;
        if (arr_NLP != null && arr_NLP.size() != 0) {
            arr_NLP.clear();
        }
        if (arr_NLP_new != null && arr_NLP_new.size() != 0) {
            arr_NLP_new.clear();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // Paging starts again from the first page for the new type, and a reply still pending
        // for the old type is dropped.
        series=1;
        isRecyclerViewWaitingtoLaadData = false;
        loading_recyclerview = false;
        allItemRecived = false;
        listResets++;
        // initialization builds a fresh list and Adapter and binds the views again. mainTask then
        // requests page 1 for the new type.
        initialization();
        mainTask();
        onClickMethods();
        setSwipRefreshLayout();
    }
    /**
     * Requests the page held in series for the current type. Both callers set series to 1 first.
     */
    private void mainTask() {
        loading.setVisibility(View.VISIBLE);
        if (type.equals(TYPE_MESSAGES))
        {
            getNewsList(series);
        }
        else
        {
            getLifeStyleList(series);
        }
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds the views of one row_news_list_item. Both item kinds fill the same image, title, view
     * count, summary and date views.
     */
    private class CountItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView row_news_views;
        ImageView img;
        TextView row_news_list_summery;
        TextView row_news_date;
        View back_news_list_item;
        View share_container;
        public CountItemViewHolder(View itemView) {
            super(itemView);
            back_news_list_item = itemView.findViewById(R.id.back_news_list_item);
            title = (TextView) itemView.findViewById(R.id.row_news_list_title);
            row_news_views = (TextView) itemView.findViewById(R.id.row_news_views);
            img = (ImageView) itemView.findViewById(R.id.row_news_list_img);
            row_news_list_summery = (TextView) itemView.findViewById(R.id.row_news_list_summery);
            row_news_date = (TextView) itemView.findViewById(R.id.row_news_date);

        }
    }

    /**
     * Binds rows by the activity's current type, not by each item's class. The shared list must
     * therefore hold only the model for that type, or the casts below fail.
     */
    private class Adapter extends RecyclerView.Adapter<ActivityNewsList.CountItemViewHolder> {

        int resource;
        ArrayList arr_nlp;

        public Adapter(int resource, ArrayList arr_nlp) {
            this.resource = resource;
            this.arr_nlp = arr_nlp;


        }

        @Override
        public ActivityNewsList.CountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActivityNewsList.CountItemViewHolder(getLayoutInflater().inflate(resource, parent, false));
        }

        @Override
        public void onBindViewHolder(final ActivityNewsList.CountItemViewHolder holder, int position) {


            if (type.equals(TYPE_MESSAGES)){
                final _News_Item_Model nlp = (_News_Item_Model) arr_nlp.get(position);


                if (nlp.Image!="")
                {
                    Glide.with(ActivityNewsList.this).load(nlp.Image).placeholder(R.drawable.sanaz_placeholder_big).into(holder.img);
                }
                holder.title.setText(nlp.Title != null ? nlp.Title : "");
                // Inside this branch type is always messages, so View_Count is the value shown.
                holder.row_news_views.setText(String.valueOf(type.equals(TYPE_MESSAGES)?nlp.View_Count:nlp.ViewCount));
                // A null Title or summary is shown as blank text. The life style branch passes its
                // fields through as they are.
                holder.row_news_list_summery.setText(nlp.Body_Summary != null ? nlp.Body_Summary : "");
                holder.row_news_date.setText(nlp.PublicationDate);

                holder.back_news_list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getBaseContext(), ActivityNewsDetails.class);
                        // item is looked up by the holder's current position at click time
                        intent.putExtra("NEWS_ID", String.valueOf(((_News_Item_Model) arr_nlp.get(holder.getAdapterPosition())).Blog_Id));
                        startActivity(intent);

                    }
                });

            }
            else{
                final LifeStyleBrief lifeStyleBrief = (LifeStyleBrief) arr_nlp.get(position);
                if (lifeStyleBrief.Image!="")
                {
                    Glide.with(ActivityNewsList.this).load(lifeStyleBrief.Image).placeholder(R.drawable.sanaz_placeholder_big).into(holder.img);
                }
                holder.title.setText(lifeStyleBrief.Title);
                holder.row_news_views.setText(String.valueOf(lifeStyleBrief.View_Count));
                holder.row_news_list_summery.setText(lifeStyleBrief.Summary);
                holder.row_news_date.setText(lifeStyleBrief.PublicationDate);

                holder.back_news_list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getBaseContext(), ActivityNewsDetails.class);
                        // Unlike the news click, this one passes NEWS_TYPE along with the Life_Id.
                        intent.putExtra(NEWS_TYPE,type);
                        // As in the news branch, the item is read by the holder's adapter position
                        // at click time.
                        intent.putExtra("NEWS_ID", String.valueOf(((LifeStyleBrief) arr_nlp.get(holder.getAdapterPosition())).Life_Id));

                        startActivity(intent);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Reads the live size of the shared list, so the count follows every clear and addAll
            // on arr_NLP.
            int sum = arr_nlp.size();
            return sum;
        }
    }

}
