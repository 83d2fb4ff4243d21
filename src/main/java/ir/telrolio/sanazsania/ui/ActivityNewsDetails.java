/*
 * Shows one news or lifestyle item. onCreate reads an item id and a NEWS_TYPE extra from the
 * launching intent, binds the views and, when a connection is available, asks ServerHelper for the
 * item: getNewsDetails for TYPE_MESSAGES, getLifeStyleDetails for any other type. Each request's
 * callback hides the loading view, stops the pull-to-refresh spinner, parses the JSON reply with
 * Gson and fills the image, title, view count, date and a WebView body built by initVebView. A
 * pull-to-refresh repeats the same request. The fields type and NEWS_ID are set during onCreate
 * and read by every later request.
 */
package ir.telrolio.sanazsania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.CacheHelper;
import ir.telrolio.sanazsania.helper.ConnectionHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model._News_Details_Package;
import ir.telrolio.sanazsania.model._News_Item_Model;
import ir.telrolio.sanazsania.views.TenthImageButton;

public class ActivityNewsDetails extends TenthActivity implements AbsListView.OnScrollListener{
    /**
     * Intent extra key under which callers pass the item id; init copies its value into NEWS_ID.
     */
    public static final String NEWS_ID_BUNDLE = "NEWS_ID";
    /**
     * Sentinel meaning no id arrived; onCreate compares against this exact text and shows the
     * receive-data toast instead of requesting anything.
     */
    String NEWS_ID = "no_news_id";
    ImageView Image_News;
    WebView act_details_webview;
   TextView title,views,pageTitle;
    Dialog dialog;
    View no_connection, text_no_connection,ico_play;
    TenthImageButton drawer;
    ActionBarDrawerToggle drawerToggle;
    View loading;

    TextView news_details_date;
    /**
     * Either the NEWS_TYPE extra or, when that extra is absent, "TYPE_MESSAGES"; it picks both the
     * request method and which model fields are shown.
     */
    String type;
    RecyclerView act_news_details_recyclerview;
    String body_for_share;


    /**
     * These hooks stay empty; all setup runs from onCreate through init, setDrawerSideMenu and
     * setSwipRefreshLayout.
     */
    @Override
    public void setUpElements() {

    }

    @Override
    public void setUpOnClicks() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setUpElementsWithData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private SwipeRefreshLayout swipeContainer;
    /**
     * Must run before any request starts, because both response callbacks call
     * swipeContainer.isRefreshing() and would throw on a null field.
     */
    public void setSwipRefreshLayout(){

        // Lookup SwipeRefreshLayout

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Uses the same type test as onCreate, so a refresh re-fetches from the same
                // endpoint that produced the page.
                if (type.equals("TYPE_MESSAGES")) {
                    getNewsDetails(NEWS_ID);
                } else {
                    getLifeStyleDetails(NEWS_ID);
                }
                }});
         //Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
        }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before init, whose findViewById calls would otherwise
        // return null.
        if(savedInstanceState == null || savedInstanceState !=Bundle.EMPTY  ){
            setContentView(R.layout.activity_news_details);
        }
        type = getIntent().getStringExtra("NEWS_TYPE");
        // A missing NEWS_TYPE extra is treated as a message, so this screen opens in message mode
        // by default.
        this.type =  type==null? "TYPE_MESSAGES" : type;
        Utils.seenNotif(this, getIntent());
        // The order matters: init fills NEWS_ID and the views, and the swipe container is set
        // before a request is issued below.
        init();
        setDrawerSideMenu();
        setSwipRefreshLayout();
        // Only message mode retitles the page; other types keep whatever title the layout holds.
        if (this.type.equals("TYPE_MESSAGES"))
            pageTitle.setText(R.string.message);
        // Without a connection no request is made and the page stays empty apart from the toast.
        if (ConnectionHelper.IsConnectionAvailable(getBaseContext())) {
            if (!NEWS_ID.contentEquals("no_news_id")) {
                if (type.equals("TYPE_MESSAGES"))
                    getNewsDetails(NEWS_ID);
                else
                    getLifeStyleDetails(NEWS_ID);
            }
            else
                ToastHelper.Show(getResources().getString(R.string.error_receive_data), getBaseContext());

        } else
            ToastHelper.Show(getResources().getString(R.string.connecting_error), getBaseContext());
    }
    /**
     * Called only when type is TYPE_MESSAGES, both here in onCreate and from the refresh listener,
     * so the type checks inside this callback pick View_Count and Body_Entire.
     */
    private void getNewsDetails(String newsItemId) {
        ServerHelper.getInstance(ActivityNewsDetails.this).getNewsDetails(newsItemId, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                // The spinner stops on every reply. The error callback stops it too.
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                Log.d("abc0",response);
                // As in getLifeStyleDetails, a reply that can't be read shows the receive-data
                // error.
                try {
                    // The reply is parsed twice: first as SimpleResponse to read its ID status,
                    // then, only when ID is "200", as the full package whose Info holds the item;
                    // a null ID throws and lands in the catch.
                    SimpleResponse simple_response = new Gson().fromJson(response,SimpleResponse.class);
                    if(simple_response.ID.equals("200")){
                        final _News_Details_Package news_list_package =
                                new Gson().fromJson(response, _News_Details_Package.class);
                        final _News_Item_Model arr_NLP_new = news_list_package.Info;
                        // Written with the literal first, so a null Image does not throw here and
                        // is passed on to Glide.
                        if(!"".equals(arr_NLP_new.Image))
                            Glide.with(ActivityNewsDetails.this).load(arr_NLP_new.Image).into(Image_News);
                            // The play icon is only made visible here; the click reads Video at
                            // click time and hands it to PlayVideoStreamActivity under the "url"
                            // extra.
                            if(arr_NLP_new.hasVideo){
                                ico_play.setVisibility(View.VISIBLE);
                                ico_play.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url =arr_NLP_new.Video;
                                        Intent intent = new Intent(getBaseContext(), PlayVideoStreamActivity.class);
                                        intent.putExtra("url",url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        title.setText(arr_NLP_new.Title);
                        views.setText(String.valueOf(type.equals("TYPE_MESSAGES")?arr_NLP_new.View_Count:arr_NLP_new.ViewCount));
                        // The empty Title argument leaves the bold heading span in initVebView
                        // empty, since the title already sits in its own TextView.
                        initVebView(act_details_webview,
                                type.equals("TYPE_MESSAGES")?arr_NLP_new.Body_Entire:arr_NLP_new.Body, "");
                        news_details_date.setText(arr_NLP_new.PublicationDate);
                    }else
                        ToastHelper.Show(getString(R.string.error_receive_data), ActivityNewsDetails.this);
                }catch (Exception e){
                    ToastHelper.Show(getString(R.string.error_receive_data), ActivityNewsDetails.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
                ToastHelper.Show(getString(R.string.connecting_error), ActivityNewsDetails.this);
            }
        });
    }

    /**
     * Called for every type other than TYPE_MESSAGES, so the type checks below resolve to
     * ViewCount and Body; otherwise it mirrors getNewsDetails.
     */
    private void getLifeStyleDetails(String newsItemId) {
        ServerHelper.getInstance(ActivityNewsDetails.this).getLifeStyleDetails(newsItemId, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                Log.d("abc0",response);
                try {
                    SimpleResponse simple_response = new Gson().fromJson(response,SimpleResponse.class);
                    if(simple_response.ID.equals("200")) {
                        final _News_Details_Package news_list_package =
                                new Gson().fromJson(response, _News_Details_Package.class);
                        final _News_Item_Model arr_NLP_new = news_list_package.Info;
                        // Unlike getNewsDetails, this calls equals on Image itself, so a null
                        // Image throws and the catch shows the receive-data toast.
                        if(!arr_NLP_new.Image.equals(""))
                            Glide.with(ActivityNewsDetails.this).load(arr_NLP_new.Image).into(Image_News);

                        if(arr_NLP_new.hasVideo){
                            ico_play.setVisibility(View.VISIBLE);
                            ico_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url =arr_NLP_new.Video;
                                    Intent intent = new Intent(getBaseContext(), PlayVideoStreamActivity.class);
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                }
                            });
                        }
                        title.setText(arr_NLP_new.Title);
                        views.setText(String.valueOf(type.equals("TYPE_MESSAGES") ? arr_NLP_new.View_Count : arr_NLP_new.ViewCount));
                        initVebView(act_details_webview,
                                type.equals("TYPE_MESSAGES") ? arr_NLP_new.Body_Entire : arr_NLP_new.Body, "");
                        news_details_date.setText(arr_NLP_new.PublicationDate);
                    }else
                        ToastHelper.Show(simple_response.Title, ActivityNewsDetails.this);
                }catch (Exception e){
                    ToastHelper.Show(getString(R.string.error_receive_data), ActivityNewsDetails.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);
                loading.setVisibility(View.GONE);
                ToastHelper.Show(getString(R.string.connecting_error), ActivityNewsDetails.this);
            }
        });
    }
    /**
     * Links the menu button and the drawer through Utils.setupDrawerLayout; the toggle uses the
     * open and close strings for accessibility.
     */
    private void setDrawerSideMenu() {
        drawer = (TenthImageButton) findViewById(R.id.act_feature_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_feature_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), ActivityNewsDetails.this);
    }

    /**
     * Wraps the server's HTML body in a page with a bundled font, justified right-to-left text and
     * images capped to screen width; a null body throws at the first replace and the catch leaves
     * the WebView as it was.
     */
    void initVebView(WebView wvContent_Detail,String body,String Title) {
        // this is a css stile string that written inline
        try {
            String HTML1 = "<html><head><style type=\"text/css\">" +
                    "@font-face {font-family: MyFont;src: url(\"file:///android_asset/%s\")}" +
                    "body {font-family: MyFont;font-size: medium;text-align: justify; line-height: %spx;}</style></head>" +
                    "<body dir='rtl'>";
            String HTML2 = "</body></html>";

            String HTML3 = "<span style=\"font-weight:bold\">%s%s</span>";

            // Kept out of String.format, where its bare percent sign in "100%;" would not parse as
            // a format specifier.
            String HTML4 = "<style>img{display: inline;height: auto;max-width: 100%;</style>";

            HTML1 = String.format(HTML1, "IRANSansMobile_UltraLight.ttf", 30);
            String content = body;
            // Only the property names are removed, so for example "font-size:12px" becomes "12px",
            // which no longer forms a declaration, and the page-level style in HTML1 takes effect.
            content = content.replace("text-align:", "");
            content = content.replace("font-family:", "");
            content = content.replace("font-size:", "");
            content = content.replace("line-height:", "");
            content = content.replace("dir=", "");
            // Every width attribute gets "100%;" spliced in front of its old value, so width="300"
            // becomes width="100%;""300".
            content = content.replace("width=", "width=\"100%;\"");
            String myHtmlString = HTML1 + String.format(HTML3, "", Title) + content + HTML2;
            // A null base URL gives the page no origin of its own; the font is still reached
            // through its absolute asset URL.
            wvContent_Detail.loadDataWithBaseURL(null, HTML4+myHtmlString, "text/html", "UTF-8", null);
            WebSettings webSettings = wvContent_Detail.getSettings();
            webSettings.setDefaultFontSize(10);
            // SINGLE_COLUMN reflows text to the WebView's width, so the body does not need
            // horizontal scrolling.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void init(){
        ico_play =findViewById(R.id.ico_play);
        news_details_date = (TextView) findViewById(R.id.news_details_date);
        Bundle bundle=getIntent().getExtras();
        // Only overwrites the sentinel when the extra is present, leaving "no_news_id" for
        // onCreate to detect.
        if(bundle.getString(NEWS_ID_BUNDLE) !=null)
            NEWS_ID=bundle.getString(NEWS_ID_BUNDLE);
        // Set up before any request is issued from onCreate.
        CacheHelper.Init(getBaseContext());
        Image_News=(ImageView)findViewById(R.id.act_news_details_image_news);
        title=(TextView)findViewById(R.id.news_details_title);
        views=(TextView)findViewById(R.id.news_details_views);
        pageTitle =(TextView)findViewById(R.id.ptv_feature_title);
        no_connection = findViewById(R.id.act_feature_no_connection);
        text_no_connection = findViewById(R.id.act_feature_text_no_connection);
        // Both no-connection views start hidden; tapping no_connection runs main_task, which hides
        // them again.
        no_connection.setVisibility(View.GONE);
        text_no_connection.setVisibility(View.GONE);
        no_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_task();
            }
        });
        act_details_webview=(WebView)findViewById(R.id.act_details_webview);

        loading=findViewById(R.id.act_feature_loading);
        // Hidden from the start; each response and error callback sets it to GONE as well.
        loading.setVisibility(View.GONE);
        TenthImageButton back=(TenthImageButton)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen directly, just like the system back button.
                finish();
            }
        });

    }
    void main_task(){
        no_connection.setVisibility(View.GONE);
        text_no_connection.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
