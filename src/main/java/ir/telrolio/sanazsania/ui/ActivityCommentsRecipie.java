/*
 * Lists the comments of one recipe page by page, appending each page from the server as the user
 * scrolls to the end of the list. The recipe id comes from the RECIPE_ID extra; serie holds the
 * number of the last page asked for, isRecyclerViewWaitingtoLaadData blocks a second request while
 * one is pending, and no_more_serie stops paging once the server returns an empty page. A
 * pull-to-refresh clears the list, resets these fields and bumps listResets so replies to older
 * requests are ignored. One button opens a dialog for writing a comment and btn_search closes the
 * screen.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.comments_recipie_adapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.CacheHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._Comments_Recipie_Package_Comments;
import ir.telrolio.sanazsania.model._Comments_Recipie_Package_Reply;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCommentsRecipie extends TenthActivity {
    TenthImageButton addCommentBtn;
    RecyclerView list_view;
    View btn_search, loading, text_no_connection;
    HashMap<String, Object> feature_history;
    private SwipeRefreshLayout swipeContainer;
    String Recipie_Id;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Every comment loaded so far, in page order; it is appended to or cleared in place, each time
     * followed by notifyDataSetChanged on the adapter it was given to.
     */
    ArrayList<_Comments_Recipie_Package_Comments> SUM_INFO_ARR;
    LinearLayoutManager linearLayoutManager;
    TextView ptv_feature_title;
    /**
     * 0 before any request, so the first loadData asks for page 1.
     */
    int serie=0;
    boolean no_more_serie=false;
    /**
     * Counts refreshes; a reply to a request sent before the last refresh is dropped.
     */
    int listResets = 0;
    /**
     * True from the moment getComments sends a request until its reply or error is handled, so
     * fast scrolling cannot send the same page twice.
     */
    boolean isRecyclerViewWaitingtoLaadData=false;

    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging state is reset before loadData so it asks for page 1 again; clearing the
                // waiting flag lets that request go out even while an older one is pending.
                // Example: page 3 is pending, the refresh moves listResets from 0 to 1, the page-3
                // reply sees resets 0 and returns, and only the new page-1 reply fills the list.
                isRecyclerViewWaitingtoLaadData = false;
                no_more_serie = false;
                serie = 0;
                listResets++;
                SUM_INFO_ARR.clear();
                list_view.getAdapter().notifyDataSetChanged();
                loadData();
            }
        });
// Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_comments_recipie);
        }
        // setUpElements must precede loadData, because getComments uses Recipie_Id, the views and
        // SUM_INFO_ARR; the refresh listener set up first reads SUM_INFO_ARR only when a refresh
        // happens later.
        setSwipRefreshLayout();
        setUpElements();
        loadData();
        setUpOnClicks();
    }

    private void showEditDialog() {
        FragmentManager fm = getSupportFragmentManager();
        CommentsDialogFragment editNameDialogFragment = CommentsDialogFragment.newInstance(Recipie_Id);
        editNameDialogFragment.show(fm, "fragment_send_comments");
    }

    @Override
    public void setUpElements() {
        // getExtras() must not be null here; the id is kept as a string and parsed with
        // Integer.parseInt on each request, so it must hold a decimal integer.
        Recipie_Id = getIntent().getExtras().getString("RECIPE_ID");
        CacheHelper.Init(getBaseContext());
        feature_history = new HashMap<String, Object>();
        text_no_connection = findViewById(R.id.act_feature_text_no_connection);
        text_no_connection.setVisibility(View.GONE);
        loading = findViewById(R.id.act_feature_loading);
        loading.setVisibility(View.GONE);
        list_view = (RecyclerView) findViewById(R.id.act_feature_listView_grid);
        btn_search = findViewById(R.id.btn_search);
        ptv_feature_title = ((TextView) findViewById(R.id.ptv_feature_title));
        SUM_INFO_ARR = new ArrayList<>();
        list_view.setAdapter(new comments_recipie_adapter(getBaseContext(), SUM_INFO_ARR));
        addCommentBtn = (TenthImageButton) findViewById(R.id.act_feature_open_comments_dialog);
        linearLayoutManager = new LinearLayoutManager(this);
        list_view.setLayoutManager(linearLayoutManager);
        // Loads more when a downward scroll brings the last item into view: with 10 items, 4
        // visible and the first visible at 6, 6 + 4 >= 10 requests page serie + 1. Upward scrolls
        // (dy <= 0) never load.
        list_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    if (!isRecyclerViewWaitingtoLaadData) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            if (!no_more_serie) {
                                Log.e("endoflist", "REACH END");
                                serie++;
                                getComments(serie);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void setUpOnClicks() {
        addCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog();
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        serie++;
        getComments(serie);
    }

    /**
     * The parameter serie is the page this request is for; the field of the same name changes here
     * only in the error handler. listResets is captured so both callbacks can tell whether a
     * refresh happened since the request was sent.
     */
    public void getComments(final int serie) {
        isRecyclerViewWaitingtoLaadData = true;
        final int resets = listResets;
        ptv_feature_title.setText(getResources().getString(R.string.comments));
        loading.setVisibility(View.VISIBLE);
        text_no_connection.setVisibility(View.GONE);

        ServerHelper.getInstance(this).getCommentsOfRecipie(AuthenticateHelper.getUserId(this), Integer.parseInt(Recipie_Id), serie,new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response)
            {
                if (resets != listResets)
                    return;
                isRecyclerViewWaitingtoLaadData = false;
                try {

                    loading.setVisibility(View.GONE);
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                    // The reply is parsed twice: first as SimpleResponse to read the status ID,
                    // then, only for "200", as the full package with Info.Comments.
                    SimpleResponse simple_res = new Gson().fromJson(response, SimpleResponse.class);
                    if (simple_res.ID.equals("200")) {
                        _Comments_Recipie_Package_Reply feature_package_reply = new Gson().fromJson(response, _Comments_Recipie_Package_Reply.class);
                        // An empty page marks the end of the comments; the empty-state text
                        // appears only when nothing was loaded at all.
                        if (feature_package_reply.Info.Comments.size() > 0)
                        {
                            SUM_INFO_ARR.addAll(feature_package_reply.Info.Comments);
                            list_view.getAdapter().notifyDataSetChanged();
                        }else
                        {
                            no_more_serie=true;
                            if (SUM_INFO_ARR.size()==0) {
                                text_no_connection.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A non-200 status shows the server's Title in a dialog; serie is not
                        // stepped back and no_more_serie stays false, so another scroll to the end
                        // asks for the following page number.
                        Utils.showDialogAlert(simple_res.Title);
                        text_no_connection.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parsing failure, including a null Info or Comments, ends here with a
                    // generic alert; the waiting flag was already cleared above.
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (resets != listResets)
                    return;
                // The counter steps back, so a later scroll asks for the failed page again.
                isRecyclerViewWaitingtoLaadData = false;
                ActivityCommentsRecipie.this.serie = serie - 1;
                loading.setVisibility(View.GONE);
                // The no-connection text shows only on an empty list, so a failed later page
                // leaves the loaded comments on screen.
                if (SUM_INFO_ARR.size() == 0)
                    text_no_connection.setVisibility(View.VISIBLE);
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
