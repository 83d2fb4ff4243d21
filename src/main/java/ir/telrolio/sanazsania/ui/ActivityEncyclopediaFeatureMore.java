/*
 * Shows the title passed in the intent and pages through the entries of one feature id. loadData
 * asks the server for page serie, appends the entries to items and raises serie. Scrolling to the
 * last row triggers the next page. loadingData stops a second request from starting while one is
 * pending. loadedAll is set by the first empty page and stops paging for good.
 */
package ir.telrolio.sanazsania.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.EncyclopediaAdapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.EncyclopediaBrief;
import ir.telrolio.sanazsania.model._Feature_More_Package_Reply;

/**
 * "Show all" of a home feed's encyclopedia row: its entries, a page at a time as the list is
 * scrolled to its end.
 */
public class ActivityEncyclopediaFeatureMore extends TenthActivity {
    /**
     * Intent extra keys: the title text and the feature's int id, which reads as 0 when absent.
     */
    public static final String ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_TITLE = "ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_TITLE";
    public static final String ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_FEATURE_ID = "ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_FEATURE_ID";
    RecyclerView list;
    View loading;
    TextView title;
    /**
     * The same list is given to the adapter, so rows appear by appending here and then calling
     * notifyDataSetChanged.
     */
    final ArrayList<EncyclopediaBrief> items = new ArrayList<>();
    /**
     * The next page to request, starting at 1; it is raised only after a page with entries
     * arrives.
     */
    int serie = 1;
    boolean loadingData, loadedAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia_feature_more);
        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
        list = (RecyclerView) findViewById(R.id.activity_encyclopedia_feature_more_list);
        loading = findViewById(R.id.activity_encyclopedia_feature_more_loading);
        title = (TextView) findViewById(R.id.activity_encyclopedia_feature_more_title);
    }

    @Override
    public void setUpElementsWithData() {
        title.setText(getIntent().getStringExtra(ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_TITLE));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new EncyclopediaAdapter(items));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True once the last row is visible. With an empty list, size - 1 is -1, so any
                // scroll qualifies, and loadData's guards stop repeated calls from piling up
                // requests.
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 1)
                    loadData();
            }
        });
    }

    @Override
    public void setUpOnClicks() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        // Scroll events fire many times, and this guard keeps them from sending overlapping or
        // useless requests.
        if (loadingData || loadedAll)
            return;
        loadingData = true;
        loading.setVisibility(View.VISIBLE);
        int featureId = getIntent().getIntExtra(ACTIVITY_FEATURE_MORE_ENCYCLOPEDIA_FEATURE_ID, 0);
        ServerHelper.getInstance(this).getFeatureMore(AuthenticateHelper.getUserId(this), featureId, serie, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a rejected or unreadable reply still allows a retry
                // on the next scroll.
                loadingData = false;
                loading.setVisibility(View.GONE);
                try {
                    _Feature_More_Package_Reply reply = new Gson().fromJson(response, _Feature_More_Package_Reply.class);
                    // A non-200 reply shows its Title and leaves serie unchanged, so the same page
                    // is requested again later.
                    if (!reply.ID.equals("200")) {
                        Utils.showDialogAlert(reply.Title);
                        return;
                    }
                    // A missing or empty page marks the end. For example, if pages 1 and 2 had
                    // entries and page 3 is empty, loadedAll is set and serie stays 3.
                    if (reply.Info.Encyclopedias == null || reply.Info.Encyclopedias.isEmpty()) {
                        loadedAll = true;
                        return;
                    }
                    serie++;
                    items.addAll(reply.Info.Encyclopedias);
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
