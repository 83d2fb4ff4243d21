/*
 * Shows one encyclopedia technique entry fetched from the server and lets the user pull to refresh
 * it, share it, mark it favorite and play its video. onCreate registers with the shared
 * observable, binds the views and drawer, then calls loadData. loadData hides the content, shows
 * the spinner and requests the entry with the user id and the technique id from the intent extras.
 * A "200" reply is parsed into EncyclopediaResponse and drawn by setUpElementsWithData; any other
 * reply shows the server's title in an alert. update keeps the heart icon and the cached favorite
 * flag in step with favorite events for the same id.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.Encyclopedia;
import ir.telrolio.sanazsania.observe.ObservableTechnique;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.views.TenthImageButton;

import java.util.Observable;
import java.util.Observer;

public class ActivityTecniqueDetails extends TenthActivity implements Observer {
    View drawer;
    TextView title;
    TextView body;
    ImageView top_image;
    public static final String tech_ID = "tech_ID";
    TenthImageButton share_tech_details;
    ActionBarDrawerToggle drawerToggle;
    View loading;
    View parent;
    ImageView Favorite;
    /**
     * Starts as an empty instance whose Info is null, created in setUpElements, and is replaced
     * whole by each successful load; the click handlers and update read whichever instance is
     * current.
     */
    EncyclopediaResponse encyclopediaResponse;
    View play_icon;
    private SwipeRefreshLayout swipeContainer;

    /**
     * The pull gesture reruns loadData; both response callbacks turn the spinner off again.
     */
    public void setSwipRefreshLayout() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != Bundle.EMPTY)
            setContentView(R.layout.activity_technique_details);
        // Registered before the first load, so favorite events that arrive during the request are
        // still received, until the screen is destroyed.
        SingletonObservable.getInstance().addObserver(this, this);
        // The swipe layout and views must be bound before loadData, since the request callbacks
        // read swipeContainer, loading and parent.
        setSwipRefreshLayout();
        setUpElements();
        setDrawerSideMenu();
        loadData();
        setUpOnClicks();
    }

    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.act_recipe_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_recipe_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.activity_tech_detail_drawer),this);
    }

    @Override
    public void setUpElements() {
        share_tech_details = (TenthImageButton) findViewById(R.id.details_tech_share);
        loading = findViewById(R.id.activity_tech_detail_loading);
        parent = findViewById(R.id.activity_tech_detail_parent);
        Favorite = (ImageView) findViewById(R.id.activity_tech_detail_favorite);
        top_image = (ImageView) findViewById(R.id.act_tech_image);
        title = (TextView) findViewById(R.id.activity_technique_title);
        encyclopediaResponse = new EncyclopediaResponse();
        play_icon = findViewById(R.id.act_tech_image_video);
        body = (TextView) findViewById(R.id.act_technique_body);
    }

    @Override
    public void setUpElementsWithData() {
        // Title, body and image are each null-checked, so a missing one leaves what the view
        // already shows, while isFavorite and hasVideo are read as they come.
        if (encyclopediaResponse.Info.Title != null)
            title.setText(encyclopediaResponse.Info.Title);
        if (encyclopediaResponse.Info.Body != null)
            body.setText(encyclopediaResponse.Info.Body);
        if (encyclopediaResponse.Info.Image != null) {
            Glide.with(getBaseContext()).load(encyclopediaResponse.Info.Image)
                    .placeholder(R.drawable.logo_sanazsania).into(top_image);
        }
        Favorite.setImageResource(encyclopediaResponse.Info.isFavorite ? R.drawable.heart_selected : R.drawable.heart);
        play_icon.setVisibility(encyclopediaResponse.Info.hasVideo ? View.VISIBLE : View.GONE);
        // The URL is read when clicked, not when the listener is set, so after a refresh the
        // newest entry's video is opened under the "url" extra.
        play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = encyclopediaResponse.Info.Video;
                Intent intent = new Intent(getBaseContext(), PlayVideoStreamActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUpOnClicks() {
        share_tech_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info is a plain field and stays null until the first "200" response replaces
                // encyclopediaResponse; until then there is nothing to share.
                if (encyclopediaResponse.Info == null)
                    return;
                Utils.shareRecipeFromTechnique(encyclopediaResponse.Info.Title, encyclopediaResponse.Info.Body, ActivityTecniqueDetails.this);
            }
        });
        Favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (encyclopediaResponse.Info == null)
                    return;
                // The current isFavorite flag is passed in; update is what keeps that flag
                // matching the latest favorite event.
                Utils.encyclopediaDetails(encyclopediaResponse.Info, encyclopediaResponse.Info.Encyclopedia_Id, Favorite, encyclopediaResponse.Info.isFavorite, getBaseContext());
            }
        });
    }

    @Override
    public void loadData() {
        // The content stays hidden until a "200" reply arrives, so a failed or rejected load
        // leaves only the spinnerless empty screen.
        parent.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced directly, so the intent must carry extras; the id is turned
        // into a string whatever type it was stored as.
        ServerHelper.getInstance(this).getEncyclopediaDetail(AuthenticateHelper.getUserId(this), String.valueOf(bundle.get(ActivityTechniqueList.Technique_Id)), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    // The reply is parsed twice: first as SimpleResponse to read ID and Title,
                    // then as EncyclopediaResponse to get Info. Malformed JSON, or a reply with no
                    // ID, throws inside the try and ends in the generic error alert.
                    SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                    if (simpleResponse.ID.equals("200")) {
                        parent.setVisibility(View.VISIBLE);
                        encyclopediaResponse = gson.fromJson(response, EncyclopediaResponse.class);
                        setUpElementsWithData();
                    } else
                        Utils.showDialogAlert(simpleResponse.Title);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showDialogAlert(getString(R.string.error_receive_data));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinners are cleared; the content stays hidden and
                // no message is shown.
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof ObservableTechnique) {
            ObservableTechnique observableRecipe = (ObservableTechnique) o;
            // The id is read as an int extra with -1 as default; events for any other entry are
            // ignored.
            if (getIntent().getIntExtra(ActivityTechniqueList.Technique_Id, -1) == observableRecipe.getRecipeID()) {
                Favorite.setImageResource(observableRecipe.isFavorite() ? R.drawable.heart_selected : R.drawable.heart);
                // The cached flag is kept in step so the next favorite click passes the current
                // state; before the entry has loaded there is none yet.
                if (encyclopediaResponse.Info != null)
                    encyclopediaResponse.Info.isFavorite = observableRecipe.isFavorite();
            }
        }
    }

    /**
     * Gson fills Info from the same JSON that carries the SimpleResponse fields.
     */
    public class EncyclopediaResponse extends SimpleResponse {
        Encyclopedia Info;
    }
}
