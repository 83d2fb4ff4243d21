/*
 * Shows one recipe, chosen by the int RECIPE_ID intent extra, as a scrolling page of cards. A
 * signed-in user can also add ingredients to a shopping list, comment, write notes, favourite the
 * recipe and scale servings. onCreate binds the views, hides every optional card and starts four
 * chained server requests. Each stage parses its JSON reply into the shared recipe field and calls
 * its matching setUpElementsWithData method, which fills and reveals that stage's cards. Stage one
 * creates the recipe object and later stages copy their lists into it, so the stages must run in
 * that order. The inner adapters read recipe, serveNumber, Global_people_count, shopping and the
 * stored font size each time they bind, so click handlers change that state and then call
 * notifyDataSetChanged to redraw rows.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.DismissCallback;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.adapter.HashTagAdapter;
import ir.telrolio.sanazsania.adapter.merchand_list_adapter;
import ir.telrolio.sanazsania.adapter.related_tech_list_adapter;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.FontSizeHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;
import ir.telrolio.sanazsania.helper.SnackarHelper;
import ir.telrolio.sanazsania.helper.UnitHelper;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.model.Banner;
import ir.telrolio.sanazsania.model.Consultation;
import ir.telrolio.sanazsania.model.Material;
import ir.telrolio.sanazsania.model.MaterialShopListPachage;
import ir.telrolio.sanazsania.model.MaterialShopPackage;
import ir.telrolio.sanazsania.model.Recipe;
import ir.telrolio.sanazsania.model.Step;
import ir.telrolio.sanazsania.model.Tip;
import ir.telrolio.sanazsania.model._Comments_Recipie_Package_Comments;
import ir.telrolio.sanazsania.observe.ObservableRecipe;
import ir.telrolio.sanazsania.observe.SingletonObservable;
import ir.telrolio.sanazsania.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens as an Observer for favourite changes published through SingletonObservable, and takes
 * FragmentNote's submit callback. drawerLayout and fabTimer are assigned below without being
 * declared here, so they are fields inherited from TenthActivity or one of its ancestors.
 */
public class ActivityRecipe extends TenthActivity implements Observer, FragmentNote.OnFragmentNoteSubmitted {

    /**
     * Intent extra keys. This screen reads RECIPE_ID from its own intent as an int, defaulting to
     * -1. It passes the id to the comments screen as a String under the same key, and passes
     * recipe.Id, the title and a combined time to ActivityTimer.
     */
    public static final String RECIPE_ID = "RECIPE_ID";
    public static final String RECIPE_NAME = "RECIPE_NAME";
    public static final String RECIPE_TIME = "RECIPE_TIME";
    View parent;
    ViewPager banner;
    LinearLayout pageIndicator;
    TextView title;
    AppCompatRatingBar ratingBar;
    ImageView difficulty;
    TextView difficaulty_txt;
    View sound;
    View soundBox;
    TextView prepareTime;
    TextView cookingTime;
    TextView restTime;
    View hashTagCard;
    RecyclerView hashTagList;
    View serveContainer;
    View serveNumberPlus;
    View serveNumberMinus;

    TextView serveNumber;
    View materialCard;
    RecyclerView materialList;
    View shoppingListContainer;
    View addToShoppingList;
    TextView material_lable_txt;
    TextView cooking_method_lable;
    View saveToShoppingList;
    View cancelShoppingList;
    View cardview_steps_contaner;
    RecyclerView stepList;
    View note;
    View nutritionCard;
    TextView nutrition_card_lable;
    View tipCard;
    TextView tip_card_lable;
    View alternativeCard;
    View techniqueCard;
    TextView technique_card_lable;
    View commentCard;

    View leadCard;
    TextView leadText;

    RecyclerView nutritionList;
    RecyclerView tipList;
    RecyclerView alternativeList;
    RecyclerView techniqueList;
    RecyclerView commentList;

    View commentPlus;
    View commentShowMore;
    TextView commentNoComment;
    ViewPagerIndicator viewPagerIndicator;
    Recipe recipe;
    TextView material_lable_serve_for_txt;
    TextView alternative_card_lable;
    TextView comment_lable;
    View loading;
    RecyclerView related;
    RecyclerView techniqueRelated;
    TextView retaled_recipie_title;
    TextView retaled_tech_recipie_title;
    View timer;
    ImageView isFavorite;
    /**
     * When true, the next rebind of the material rows slides their checkboxes over 200 ms.
     * Serving-count changes set it to false, so rows redraw with a zero-length animation and only
     * their amounts change.
     */
    boolean shouldAnimateMaterials = false;
    /**
     * True while the shopping-list controls are open. MaterialAdapter reads it on every bind to
     * decide whether each row's checkbox slides into view or out of it.
     */
    boolean shopping = false;
    /**
     * Number of servings the recipe amounts are written for, copied from stage one. At 0 the
     * amounts are shown unscaled and the serving row stays hidden. Above 0 it is the divisor for
     * scaling and the lowest value the minus button accepts.
     */
    int Global_people_count = 0;
    /**
     * One listener shared by every banner page. BannerAdapter attaches it to both new and restored
     * pages, and a tap opens the gallery at the pager's current page.
     */
    FragmentBanner.OnFrameClickListenr banner_click = new FragmentBanner.OnFrameClickListenr() {
        @Override
        public void onFrameClickedLister(View v) {
            showGalleryPage(v);
        }
    };
    /**
     * Kept so that setUpElementsWithDataFirst, which runs later from a network callback, can
     * repeat the Bundle.EMPTY check that onCreate made.
     */
    Bundle savedInstanceState;
    ActionBarDrawerToggle drawerToggle;
    View drawer;
    private SwipeRefreshLayout swipeContainer;
    FloatingActionButton fabEdit;
    FloatingActionButton fabFontSize;
    FloatingActionButton fabNote;
    FloatingActionButton fab_send_problems;
    NestedScrollView scrollView;
    private static final int FONT_CHANGE_AMOUNT = 4;
    /**
     * The two values FontSizeHelper stores and that are set as fabFontSize's tag.
     * resizeEllementsFontbyFab and the adapters change sizes only for these exact strings.
     */
    private static final String TAG_SMALL_FONT = "small";
    private static final String TAG_BIG_FONT = "big";
    View loading_all_servicess;
    View fontSizePlus;
    View fontSizeMinus;

    /**
     * Pull-to-refresh reruns the whole four-stage chain from stage one. Every stage's reply and
     * error handler turns the spinner off, so it stops as soon as stage one answers, while later
     * stages may still be loading.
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
        // Stored before anything else so later callbacks see the same bundle.
        this.savedInstanceState = savedInstanceState;

        // This compares references, not contents. The layout is inflated for a null bundle and for
        // any restored bundle; only the shared Bundle.EMPTY instance itself skips it.
        if (savedInstanceState != Bundle.EMPTY) {
            setContentView(R.layout.activity_recipe);
        }
        // Receives favourite changes made elsewhere in the app until destroyed; see update().
        SingletonObservable.getInstance().addObserver(this, this);
        Utils.seenNotif(this, getIntent());
        // Order matters. setUpElements must fill the view fields before the hide pass, the drawer
        // setup and the click wiring use them. loadData only sends a request, so the handlers are
        // attached before any reply can arrive.
        setSwipRefreshLayout();
        setUpElements();
        SetAllContanerElementInvisible();
        setDrawerSideMenu();
        loadData();
        setUpOnClicks();
    }

    /**
     * Looks up the menu button and drawer layout, then hands the toggle and both views to
     * Utils.setupDrawerLayout, which wires opening and closing.
     */
    private void setDrawerSideMenu() {
        drawer = findViewById(R.id.act_recipe_menu_btn);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_recipe_drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Utils.setupDrawerLayout(drawerToggle, drawerLayout, drawer, findViewById(R.id.act_feature_drawer), this);
    }

    @Override
    public void setUpElements() {
        loading = findViewById(R.id.activity_Recipe_detail_loading);
        loading_all_servicess = findViewById(R.id.activity_Recipe_detail_loading_all_services);
        parent = findViewById(R.id.activity_Recipe_detail_parent);
        isFavorite = (ImageView) findViewById(R.id.activity_tech_detail_favorite);
        banner = (ViewPager) findViewById(R.id.activity_Recipe_detail_banner);
        pageIndicator = (LinearLayout) findViewById(R.id.activity_Recipe_detail_page_indicator);
        title = (TextView) findViewById(R.id.activity_Recipe_detail_title);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.activity_Recipe_detail_ratingbar);
        difficulty = (ImageView) findViewById(R.id.activity_Recipe_detail_difficaulty);
        difficaulty_txt = (TextView) findViewById(R.id.activity_Recipe_detail_difficaulty_txt);
        sound = findViewById(R.id.activity_Recipe_detail_sound);
        soundBox = findViewById(R.id.activity_Recipe_detail_sound_box);


        prepareTime = (TextView) findViewById(R.id.activity_Recipe_detail_prepare_time);
        cookingTime = (TextView) findViewById(R.id.activity_Recipe_detail_cooking_time);
        restTime = (TextView) findViewById(R.id.activity_Recipe_detail_rest_time);

        hashTagCard = findViewById(R.id.activity_Recipe_detail_hashtag_card);
        hashTagList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_hashtag_list);

        serveContainer = findViewById(R.id.activity_Recipe_detail_serv_container);
        serveNumberPlus = findViewById(R.id.activity_Recipe_detail_serv_number_plus);
        serveNumberMinus = findViewById(R.id.activity_Recipe_detail_serv_number_minus);
        serveNumber = (TextView) findViewById(R.id.activity_Recipe_detail_serv_number_txt);


        materialList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_material_list);
        materialCard = findViewById(R.id.activity_Recipe_detail_material_card);
        material_lable_txt = (TextView) findViewById(R.id.act_recipie_material_lable_txt);
        material_lable_serve_for_txt = (TextView) findViewById(R.id.act_recipie_material_lable_serve_for_txt);
        shoppingListContainer = findViewById(R.id.activity_Recipe_detail_shopping_list_container);
        cooking_method_lable = (TextView) findViewById(R.id.act_recipie_cooking_method);


        addToShoppingList = findViewById(R.id.activity_Recipe_detail_add_to_shopping_list);
        saveToShoppingList = findViewById(R.id.activity_Recipe_detail_save_shopping_list);
        cancelShoppingList = findViewById(R.id.activity_Recipe_detail_cancel_shopping_list);
        fontSizePlus = findViewById(R.id.activity_Recipe_detail_font_big);
        fontSizeMinus = findViewById(R.id.activity_Recipe_detail_font_small);
        timer = findViewById(R.id.activity_Recipe_detail_font_timer);

        cardview_steps_contaner = findViewById(R.id.cardview_steps_contaner);
        stepList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_step_list);

        note = findViewById(R.id.activity_Recipe_detail_add_note);


        nutritionCard = findViewById(R.id.activity_Recipe_detail_nutrition_card);
        nutrition_card_lable = (TextView) findViewById(R.id.activity_Recipe_detail_nutrition_card_lable);
        tipCard = findViewById(R.id.activity_Recipe_detail_tip_card);
        tip_card_lable = (TextView) findViewById(R.id.activity_Recipe_detail_tip_card_lable);
        alternativeCard = findViewById(R.id.activity_Recipe_detail_alternative_card);
        techniqueCard = findViewById(R.id.activity_Recipe_detail_technique_card);
        technique_card_lable = (TextView) findViewById(R.id.activity_Recipe_detail_technique_card_lable);
        commentCard = findViewById(R.id.activity_Recipe_detail_comment_card);


        nutritionList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_nutrition_list);
        tipList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_tip_list);
        alternativeList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_alternative_list);
        alternative_card_lable = (TextView) findViewById(R.id.act_Recipe_detail_alternative_card_lable);
        techniqueList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_technique_list);
        commentList = (RecyclerView) findViewById(R.id.activity_Recipe_detail_comment_list);
        related = (RecyclerView) findViewById(R.id.activity_Recipe_detail_related);
        techniqueRelated = (RecyclerView) findViewById(R.id.activity_technique_Recipe_detail_related);
        retaled_recipie_title = (TextView) findViewById(R.id.retaled_recipie_title);
        retaled_tech_recipie_title = (TextView) findViewById(R.id.retaled_technique_recipie_title);
        commentPlus = findViewById(R.id.activity_Recipe_detail_comment_plus);
        commentShowMore = findViewById(R.id.activity_Recipe_detail_comment_show_more);
        commentNoComment = (TextView) findViewById(R.id.activity_Recipe_detail_comment_no_comment);
        comment_lable = (TextView) findViewById(R.id.activity_Recipe_detail_comment_lable);


        leadText = (TextView) findViewById(R.id.activity_Recipe_detail_lead_text);
        leadCard = findViewById(R.id.activity_Recipe_detail_lead_card);

        fabEdit= (FloatingActionButton) findViewById(R.id.activity_Recipe_detail_fab_edit);
        fabFontSize= (FloatingActionButton) findViewById(R.id.activity_Recipe_detail_fab_font_size);
        fabNote= (FloatingActionButton) findViewById(R.id.activity_Recipe_detail_fab_note);
        fab_send_problems= (FloatingActionButton) findViewById(R.id.activity_Recipe_detail_fab_send_problems);
        scrollView= (NestedScrollView) findViewById(R.id.activity_Recipe_detail_scrollview);
        fabTimer= (FloatingActionButton) findViewById(R.id.timer_fab);
    }

    /**
     * Hides each optional card and list, so the page shows only what the server later sends. The
     * stage set-up methods reveal cards as their data arrives. The serving plus and minus buttons
     * stay hidden until stage four reads Computable.
     */
    public void SetAllContanerElementInvisible() {
        nutritionCard.setVisibility(View.GONE);
        materialCard.setVisibility(View.GONE);
        tipCard.setVisibility(View.GONE);
        alternativeCard.setVisibility(View.GONE);
        techniqueCard.setVisibility(View.GONE);
        hashTagCard.setVisibility(View.GONE);
        commentCard.setVisibility(View.GONE);
        commentList.setVisibility(View.GONE);
        commentShowMore.setVisibility(View.GONE);
        related.setVisibility(View.GONE);
        techniqueRelated.setVisibility(View.GONE);
        leadCard.setVisibility(View.GONE);
        serveNumberPlus.setVisibility(View.GONE);
        serveNumberMinus.setVisibility(View.GONE);
        cardview_steps_contaner.setVisibility(View.GONE);
        retaled_recipie_title.setVisibility(View.GONE);
        retaled_tech_recipie_title.setVisibility(View.GONE);
    }

    /**
     * Left empty; the work is split across the four stage methods below, one per server request.
     */
    @Override
    public void setUpElementsWithData() {

    }

    /**
     * Runs only after stage one succeeds, with a freshly parsed recipe. Fills the header: serving
     * count, lead, title, rating, difficulty, times, banners, tags and the sound box, then applies
     * the stored font size. CookingProperties, Difficality and Media must be present in the reply,
     * because they are read without null checks.
     */
    public void setUpElementsWithDataFirst() {

        /////people count
        Global_people_count = recipe.CookingProperties.People_Count;
        // A count of 0 or below hides the whole serving row. MaterialAdapter then shows amounts
        // without scaling.
        serveContainer.setVisibility(Global_people_count > 0 ? View.VISIBLE : View.GONE);


        ////lead
        if (!TextUtils.isEmpty(recipe.Lead)) {
            // Lead holds HTML markup, so it is rendered through Html.fromHtml rather than set as
            // plain text.
            leadText.setText(Html.fromHtml(recipe.Lead));
            leadCard.setVisibility(View.VISIBLE);
        } else {
            leadCard.setVisibility(View.GONE);
        }
        title.setText(recipe.Title);
        // Logs one custom analytics event per successful stage-one load, tagged with the recipe
        // title. A pull-to-refresh logs it again.
        Answers.getInstance().logCustom(new CustomEvent("RecipeView")
                .putCustomAttribute("RecipeName", recipe.Title));
        ratingBar.setRating(recipe.Rate);
        // Maps the server's difficulty value to an icon and label: 1 is hard, 2 is medium, 3 is
        // easy, and any other value falls back to easy.
        switch (recipe.CookingProperties.Difficality.Value) {
            case 1:
                difficulty.setImageResource(R.drawable.difficulty_hard);
                difficaulty_txt.setText(R.string.help_icon_hard);
                break;
            case 2:
                difficulty.setImageResource(R.drawable.difficulty_medium);
                difficaulty_txt.setText(R.string.help_icon_average);
                break;
            case 3:
                difficulty.setImageResource(R.drawable.difficulty_easy);
                difficaulty_txt.setText(R.string.help_icon_easy);
                break;
            default:
                difficulty.setImageResource(R.drawable.difficulty_easy);
                difficaulty_txt.setText(R.string.help_icon_easy);
        }
        // Each time is formatted through the number_with_minute string resource, so the unit text
        // comes from resources.
        prepareTime.setText(String.format(getString(R.string.number_with_minute), recipe.CookingProperties.Preparation_Time));
        restTime.setText(String.format(getString(R.string.number_with_minute), recipe.CookingProperties.Rest_Time));
        cookingTime.setText(String.format(getString(R.string.number_with_minute), recipe.CookingProperties.Cooking_Time));
        // A new adapter is built on every stage-one success, so a refresh rebuilds the pages from
        // the new recipe's banners. The indicator is created after the adapter is set, because it
        // is given the pager.
        banner.setAdapter(new BannerAdapter(getSupportFragmentManager()));
        viewPagerIndicator = new ViewPagerIndicator(pageIndicator, R.drawable.icon_tab_indicator_line, R.drawable.icon_tab_indicator_full, banner, 8);
        viewPagerIndicator.setup();
        if (recipe.Tags != null && recipe.Tags.size() > 0) {
            hashTagList.setAdapter(new HashTagAdapter(recipe.Tags));
            // reverseLayout is true, so the tag list is laid out starting from the end edge of the
            // row.
            hashTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            hashTagCard.setVisibility(View.VISIBLE);
        } else {
            hashTagCard.setVisibility(View.GONE);
        }
        // Shows the sound box only when the media block reports a sound. The sound click handler
        // then plays the first entry of Media.Sound.
        soundBox.setVisibility(recipe.Media.hasSound ? View.VISIBLE : View.GONE);

        // Same reference check as onCreate. Both branches apply the stored size to the header
        // views. The mini button size marks that the big font is active and the normal size marks
        // small, the same convention the font button uses.
        if (savedInstanceState != Bundle.EMPTY) {
            try {
                if (FontSizeHelper.getfontSize(this).equals(TAG_BIG_FONT)) {
                    fabFontSize.setTag(TAG_BIG_FONT);
                    fabFontSize.setSize(FloatingActionButton.SIZE_MINI);
                    resizeEllementsFontbyFab(FontSizeHelper.getfontSize(this));

                } else {
                    fabFontSize.setTag(TAG_SMALL_FONT);
                    fabFontSize.setSize(FloatingActionButton.SIZE_NORMAL);
                    resizeEllementsFontbyFab(FontSizeHelper.getfontSize(this));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stage-two set-up. serveNumber must be set to the recipe's own count before MaterialAdapter
     * binds, because every row scales its amount by serveNumber's text. For example, with
     * Global_people_count 4, the text starts at "4" and amounts start unscaled. The step card is
     * shown even when Steps is null; StepAdapter then reports 0 rows.
     */
    public void setUpElementsWithDataSecond() {
        serveNumber.setText(String.valueOf(Global_people_count));
        cardview_steps_contaner.setVisibility(View.VISIBLE);
        stepList.setAdapter(new StepAdapter());
        stepList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the lists lay out inside the NestedScrollView and the whole
        // page scrolls as one.
        stepList.setNestedScrollingEnabled(false);
        //// material
        if (recipe.Materials != null) {
            materialList.setAdapter(new MaterialAdapter());
            materialList.setLayoutManager(new LinearLayoutManager(this));
            materialList.setNestedScrollingEnabled(false);
            materialCard.setVisibility(View.VISIBLE);
        } else {
            materialCard.setVisibility(View.GONE);
        }
    }

    /**
     * Stage-three set-up. Each of the nutrition, tip, alternative and technique cards is shown
     * only when its list is non-null and non-empty, and is otherwise hidden again. That matters on
     * refresh, when a card may have been visible before.
     */
    public void setUpElementsWithDataThird() {
        //// nutrition
        if (recipe.Consultation != null && recipe.Consultation.size() > 0) {
            nutritionList.setAdapter(new ConsultationAdapter());
            nutritionList.setLayoutManager(new LinearLayoutManager(this));
            nutritionList.setNestedScrollingEnabled(false);
            nutritionCard.setVisibility(View.VISIBLE);
        } else {
            nutritionCard.setVisibility(View.GONE);
        }
        ///// tips
        if (recipe.Tips != null && recipe.Tips.size() > 0) {
            tipList.setAdapter(new TipAdapter());
            tipList.setLayoutManager(new LinearLayoutManager(this));
            tipList.setNestedScrollingEnabled(false);
            tipCard.setVisibility(View.VISIBLE);
        } else {
            tipCard.setVisibility(View.GONE);
        }
        ////Alternative
        if (recipe.Alternative != null && recipe.Alternative.size() > 0) {
            alternativeList.setAdapter(new AlternativeAdapter());
            alternativeList.setLayoutManager(new LinearLayoutManager(this));
            alternativeList.setNestedScrollingEnabled(false);
            alternativeCard.setVisibility(View.VISIBLE);
        } else {
            alternativeCard.setVisibility(View.GONE);
        }
        ////techniques
        if (recipe.Techniques != null && recipe.Techniques.size() > 0) {
            techniqueList.setAdapter(new TechniqueAdapter());
            techniqueList.setLayoutManager(new LinearLayoutManager(this));
            techniqueList.setNestedScrollingEnabled(false);
            techniqueCard.setVisibility(View.VISIBLE);
        } else {
            techniqueCard.setVisibility(View.GONE);
        }
    }

    /**
     * Stage-four set-up: comments, related recipes, related techniques, favourite icon and whether
     * servings can be changed.
     */
    public void setUpElementsWithDataForth() {
        /////comment
        if (recipe.Comments != null && recipe.Comments.size() > 0) {
            // The comment card is shown either way, so the add-comment button stays reachable.
            // With comments, it shows the list and "show more"; without any, it shows the
            // no-comment text instead.
            commentNoComment.setVisibility(View.GONE);
            commentList.setAdapter(new CommentAdapter());
            commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            commentList.setNestedScrollingEnabled(false);
            commentCard.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.VISIBLE);
            commentShowMore.setVisibility(View.VISIBLE);
        } else {
            commentCard.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            commentShowMore.setVisibility(View.GONE);
            commentNoComment.setVisibility(View.VISIBLE);
        }
        /////related recipes
        if (recipe.Related != null && recipe.Related.size() > 0) {
            // Related recipes and related techniques use horizontal, end-first lists. Each title
            // is shown or hidden together with its list.
            related.setAdapter(new merchand_list_adapter(this, recipe.Related));
            related.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            retaled_recipie_title.setVisibility(View.VISIBLE);
            related.setVisibility(View.VISIBLE);
        } else {
            retaled_recipie_title.setVisibility(View.GONE);
            related.setVisibility(View.GONE);
        }
        /////  related techniques
        if (recipe.Encyclopedias != null && recipe.Encyclopedias.size() > 0) {
            techniqueRelated.setAdapter(new related_tech_list_adapter(this, recipe.Encyclopedias));
            techniqueRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            retaled_tech_recipie_title.setVisibility(View.VISIBLE);
            techniqueRelated.setVisibility(View.VISIBLE);
        } else {
            retaled_tech_recipie_title.setVisibility(View.GONE);
            techniqueRelated.setVisibility(View.GONE);
        }

        /// favorite

        if (recipe.isFavorite) {
            // Sets the heart from the flag in the stage-four reply. Later changes arrive through
            // update() or the favourite click.
            isFavorite.setImageResource(R.drawable.heart_selected);
        } else {
            isFavorite.setImageResource(R.drawable.heart);
        }
        // Computable decides whether the serving count may be changed. Without it, the plus and
        // minus buttons stay hidden and amounts remain at the recipe's own count.
        if(recipe.Computable){
            serveNumberPlus.setVisibility(View.VISIBLE);
            serveNumberMinus.setVisibility(View.VISIBLE);
        }else{
            serveNumberPlus.setVisibility(View.GONE);
            serveNumberMinus.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpOnClicks() {
        addToShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in user gets the shopping controls. shopping is set first so that the
                // rebind slides every checkbox in with animation. Anyone else is sent through
                // Utils.shouldLoginFirst and nothing else changes.
                if (AuthenticateHelper.IsUserReigisterd(getApplicationContext())) {
                    shopping = true;
                    addToShoppingList.setVisibility(View.GONE);
                    shoppingListContainer.setVisibility(View.VISIBLE);
                    if (materialList.getAdapter() != null) {
                        shouldAnimateMaterials = true;
                        materialList.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    Utils.shouldLoginFirst(ActivityRecipe.this);
                }

            }
        });

        // Closes the shopping controls and slides the checkboxes out. The shopped flags on each
        // material are left as they are, so reopening shows the same ticks.
        cancelShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopping = false;
                addToShoppingList.setVisibility(View.VISIBLE);
                shoppingListContainer.setVisibility(View.GONE);
                if (materialList.getAdapter() != null) {
                    shouldAnimateMaterials = true;
                    materialList.getAdapter().notifyDataSetChanged();
                }
            }
        });

        // Builds one MaterialShopPackage for each checked material. Each package carries the
        // recipe id, material id, user id and the amount scaled to the current serving count, the
        // same way the row shows it. The list is sent to the server as JSON.
        saveToShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialShopListPachage listPachage = new MaterialShopListPachage();
                List<MaterialShopPackage> materialShopPackages = new ArrayList<>();
                boolean shouldAdd = false;
                for (Material material : recipe.Materials) {
                    if (material.shopped) {
                        shouldAdd = true;
                        MaterialShopPackage shopPakage = new MaterialShopPackage();
                        shopPakage.RecepiId = recipe.Id;
                        shopPakage.MaterialId = material.Material_Id;
                        // The stored user id is parsed as an int, so it must be a decimal number.
                        // Otherwise NumberFormatException leaves the click handler.
                        shopPakage.UserId = Integer.parseInt(AuthenticateHelper.getUserId(ActivityRecipe.this));
                        float amount = 0.0f;
                        // Example: AmountValue "2", serveNumber showing 6 and Global_people_count
                        // 4 give 2 × 6 / 4 = 3.0. The amount becomes floatToMaterialAmount(3.0), a
                        // space and the unit text. A null or zero AmountValue leaves amount at 0,
                        // so only the unit text is sent. There is no try here, so an AmountValue
                        // that does not parse after "/" is replaced by "." throws out of the
                        // handler.
                        if (Global_people_count > 0) {
                            if (material.AmountValue != null) {
                                amount = Float.valueOf(material.AmountValue.replace("/", "."))
                                        * Integer.valueOf(serveNumber.getText().toString())
                                        / Global_people_count;
                            }
                            String amountStr = "";
                            if (amount > 0.0f) {
                                amountStr = Utils.floatToMaterialAmount(amount) + " ";
                            }
                            shopPakage.Amount = amountStr + material.Amount;
                        } else {
                            // As the row shows it: an amount that is no plain number is kept as
                            // written.
                            try {
                                shopPakage.Amount = Utils.floatToMaterialAmount(Float.valueOf(material.AmountValue)) + " " + material.Amount;
                            } catch (Exception e) {
                                shopPakage.Amount = material.AmountValue != null ? material.AmountValue : " " + material.Amount;
                            }
                        }
                        materialShopPackages.add(shopPakage);
                        // Items is set to the same list on every checked material. It stays unset
                        // when nothing is checked; shouldAdd is then false and no request is sent.
                        listPachage.Items = materialShopPackages;
                    }
                }

                if (shouldAdd) {
                    // The save button stays disabled until either the reply or the error handler
                    // re-enables it, so a second tap cannot send the list again while a request is
                    // in flight.
                    saveToShoppingList.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);
                    ServerHelper.getInstance(ActivityRecipe.this).addToShoppingList(new Gson().toJson(listPachage), new ServerHelper.ResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            loading.setVisibility(View.GONE);
                            saveToShoppingList.setEnabled(true);
                            try {
                                SimpleResponse r = new Gson().fromJson(response, SimpleResponse.class);
                                // The server signals success with the string ID "200". The success
                                // dialog opens the shopping-list screen when it is dismissed.
                                // Every shopped flag is then cleared and the controls are closed,
                                // so the next opening starts with nothing checked.
                                if (r.ID.equals("200")) {
                                    Utils.showDialogSuccessful(r.Title, new DismissCallback() {
                                        @Override
                                        public void onDismiss() {
                                            startActivity(new Intent(ActivityRecipe.this, ActivityShoppingList.class));
                                        }
                                    });
                                    shopping = false;
                                    for (Material material : recipe.Materials) {
                                        addToShoppingList.setVisibility(View.VISIBLE);
                                        shoppingListContainer.setVisibility(View.GONE);
                                        material.shopped = false;
                                        shouldAnimateMaterials = true;
                                        if (materialList.getAdapter() != null) {
                                            materialList.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // Any other ID shows the server's own Title as an alert.
                                    Utils.showDialogAlert(r.Title);
                                }
                            } catch (Exception e) {
                                // A reply that fails to parse, or has no ID, shows the generic
                                // receive-data error.
                                Utils.showDialogAlert(getString(R.string.error_receive_data));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            saveToShoppingList.setEnabled(true);
                            loading.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Reached when no material is checked, so the user is told to select one
                    // first.
                    saveToShoppingList.setEnabled(true);
                    Utils.showDialogAlert(getString(R.string.didnt_select_material_for_add));

                }
            }
        });

        commentPlus.setOnClickListener(new View.OnClickListener() {
            // Only signed-in users get the comment dialog. It receives the recipe id as a String,
            // which is "-1" when the intent carried no id.
            @Override
            public void onClick(View v) {
                if (AuthenticateHelper.IsUserReigisterd(getApplicationContext())) {
                    FragmentManager fm = getSupportFragmentManager();
                    CommentsDialogFragment commentsDialogFragment = CommentsDialogFragment.newInstance(String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)));
                    commentsDialogFragment.show(fm, "fragment_send_comments");
                } else {
                    Utils.shouldLoginFirst(ActivityRecipe.this);
                }
            }
        });
        commentShowMore.setOnClickListener(new View.OnClickListener() {
            // Opens the full comment list. The id is passed as a String under RECIPE_ID, unlike
            // the int this screen reads.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityRecipe.this, ActivityCommentsRecipie.class);
                intent.putExtra(RECIPE_ID, String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)));
                startActivity(intent);
            }
        });

        timer.setOnClickListener(new View.OnClickListener() {
            // Passes the cooking, preparation and rest times, combined with + into one RECIPE_TIME
            // extra, together with the title and recipe.Id. It reads recipe directly, so it relies
            // on stage one having loaded.
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityRecipe.this, ActivityTimer.class);
                i.putExtra(RECIPE_TIME, recipe.CookingProperties.Cooking_Time+recipe.CookingProperties.Preparation_Time+recipe.CookingProperties.Rest_Time);
                i.putExtra(RECIPE_NAME, recipe.Title);
                i.putExtra(RECIPE_ID,recipe.Id);
                startActivity(i);
            }
        });
        isFavorite.setOnClickListener(new View.OnClickListener() {
            // Does nothing until stage one has produced a recipe. Utils.favariteRecipe gets the
            // current flag and the heart view so that it can update both. Other screens' changes
            // reach this icon through update() instead.
            @Override
            public void onClick(View v) {
                if (recipe != null) {
                    Utils.favariteRecipe(recipe, getIntent().getIntExtra(RECIPE_ID, -1), isFavorite, recipe.isFavorite, ActivityRecipe.this);
                }
            }
        });

        fabEdit.setOnClickListener(new View.OnClickListener() {
            // Toggles the three secondary buttons as a group, using fabFontSize's visibility as
            // the group's current state.
            @Override
            public void onClick(View v) {
                if (fabFontSize.isShown()) {
                    hideFabs();
                } else {
                    showFabs();
                }
            }
        });
        fabFontSize.setOnClickListener(new View.OnClickListener() {
            // Flips the stored size between big and small, sets the button's tag and size to
            // match, and resizes the header text. The stored value is read back after being
            // written, so the header follows what FontSizeHelper actually holds.
            @Override
            public void onClick(View v) {
                if (!FontSizeHelper.getfontSize(ActivityRecipe.this).equals(TAG_BIG_FONT)) {
                    fabFontSize.setTag(TAG_BIG_FONT);
                    FontSizeHelper.setfontSize(getBaseContext(), TAG_BIG_FONT);
                    fabFontSize.setSize(FloatingActionButton.SIZE_MINI);
                    resizeEllementsFontbyFab(FontSizeHelper.getfontSize(ActivityRecipe.this));
                } else {
                    fabFontSize.setTag(TAG_SMALL_FONT);
                    FontSizeHelper.setfontSize(getBaseContext(), TAG_SMALL_FONT);
                    fabFontSize.setSize(FloatingActionButton.SIZE_NORMAL);
                    resizeEllementsFontbyFab(FontSizeHelper.getfontSize(ActivityRecipe.this));
                }
                // hack for updating font size
                if (hashTagList.getAdapter() != null) {
                    // Each adapter reads FontSizeHelper in onBindViewHolder, so rebinding every
                    // list is what makes the rows pick up the new size.
                    hashTagList.getAdapter().notifyDataSetChanged();
                }
                if (materialList.getAdapter() != null) {
                    materialList.getAdapter().notifyDataSetChanged();
                }
                if (stepList.getAdapter() != null) {
                    stepList.getAdapter().notifyDataSetChanged();
                }
                if (nutritionList.getAdapter() != null) {
                    nutritionList.getAdapter().notifyDataSetChanged();
                }
                if (tipList.getAdapter() != null) {
                    tipList.getAdapter().notifyDataSetChanged();
                }
                if (alternativeList.getAdapter() != null) {
                    alternativeList.getAdapter().notifyDataSetChanged();
                }
                if (techniqueList.getAdapter() != null) {
                    techniqueList.getAdapter().notifyDataSetChanged();
                }
                if (commentList.getAdapter() != null) {
                    commentList.getAdapter().notifyDataSetChanged();
                }
                if (related.getAdapter() != null) {
                    related.getAdapter().notifyDataSetChanged();
                }


            }
        });


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scrolling up shows the edit button. Scrolling down, or a change with equal vertical
            // positions, hides it along with the secondary buttons.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < oldScrollY) {
                    fabEdit.show();
                } else {
                    fabEdit.hide();
                    hideFabs();
                }
            }
        });


        sound.setOnClickListener(new View.OnClickListener() {
            // Plays the first sound entry in a dialog. A missing Media or Sound list, or an empty
            // one, throws into the catch, which shows a snackbar on the content view of the
            // activity held by MyApplication.
            @Override
            public void onClick(View v) {
                try {
                    FragmentSound fragmentSound = FragmentSound.newInstance(recipe.Media.Sound.get(0), recipe.Title);
                    fragmentSound.show(getSupportFragmentManager(), "sound");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    SnackarHelper.show(MyApplication.getInstance().activity.findViewById(android.R.id.content),
                            getString(R.string.error_receive_data), null, null);
                }
            }
        });

        serveNumberPlus.setOnClickListener(new View.OnClickListener() {
            // Adds one serving with no upper limit. Material rows rebind without animation so
            // their amounts rescale; for example, going from 4 to 5 servings multiplies every
            // amount by 5/4.
            @Override
            public void onClick(View v) {
                serveNumber.setText(String.valueOf(Integer.valueOf(serveNumber.getText().toString()) + 1));
                if(materialList.getAdapter()!=null){
                    shouldAnimateMaterials = false;
                    materialList.getAdapter().notifyDataSetChanged();
                }

            }
        });
        serveNumberMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down only while the shown count is above the recipe's own. For example,
                // with Global_people_count 4, showing 5 goes to 4, while showing 4 raises the
                // alert.
                if ( Integer.valueOf(serveNumber.getText().toString()) > Global_people_count) {
                    serveNumber.setText(String.valueOf(Integer.valueOf(serveNumber.getText().toString()) - 1));
                    if(materialList.getAdapter()!=null){
                        shouldAnimateMaterials = false;
                        materialList.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // the serving number can't go below the recipe's own count
                    Utils.showDialogAlert(String.format(getString(R.string.minimum_serv_number_is_higher), Global_people_count));
                }
            }
        });

        fabNote.setOnClickListener(new View.OnClickListener() {
            // Signed-in users get the note dialog, keyed by the recipe id as a String. Its submit
            // callback lands in omNoteSubmitted.
            @Override
            public void onClick(View view) {
                if (AuthenticateHelper.IsUserReigisterd(getBaseContext())) {
                    FragmentNote fragment = FragmentNote.newInstance(String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)));
                    fragment.show(getSupportFragmentManager(), "note");
                } else {
                    Utils.shouldLoginFirst(getBaseContext());
                }
            }
        });

        fab_send_problems.setOnClickListener(new View.OnClickListener() {
            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The
            // recipient and subject come from string resources. When no app can handle the intent,
            // a toast is shown instead of starting it.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_address_sanazsania_to_send_problem)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_problem));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
                }


            }

        });

    }

    @Override
    public void loadData() {
        parent.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // Sends the stored user id and the recipe id as strings. The recipe id is "-1" when the
        // intent carried none.
        ServerHelper.getInstance(this).getRecipeFirst(AuthenticateHelper.getUserId(this), String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The next stage is requested before this reply is parsed. It is requested on
                // success and on error alike, so all four stages are always sent, one after
                // another.
                loadDatSecond();
                loading.setVisibility(View.GONE);
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                try {
                    Gson gson = new Gson();
                    // The reply is parsed twice: first as SimpleResponse to read ID and Title,
                    // then whole as RecipeResponse for Info. Any other ID shows the server's Title
                    // in a snackbar and the page stays hidden.
                    SimpleResponse s = gson.fromJson(response, SimpleResponse.class);
                    if (s.ID.equals("200")) {
                        parent.setVisibility(View.VISIBLE);
                        RecipeResponse recipeResponse = gson.fromJson(response, RecipeResponse.class);
                        // Replaces recipe with a new object. Later stages copy their lists into
                        // this object, so they must not finish before it is set.
                        recipe = recipeResponse.Info;
                        setUpElementsWithDataFirst();
                    } else {
                        SnackarHelper.show(MyApplication.getInstance().activity.findViewById(android.R.id.content),
                                s.Title, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SnackarHelper.show(MyApplication.getInstance().activity.findViewById(android.R.id.content),
                            getString(R.string.error_receive_data), null, null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the chain still moves on to stage two, and the loading view
                // and refresh spinner are cleared. The page stays hidden.
                loadDatSecond();
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stage two. It copies only Steps and Materials from its reply into the recipe from stage one,
     * then starts stage three. Its failures are only printed; nothing is shown to the user.
     */
    public void loadDatSecond() {

        ServerHelper.getInstance(this).getRecipeSecond(AuthenticateHelper.getUserId(this), String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loadDataThird();
                loading.setVisibility(View.GONE);
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                try {
                    Gson gson = new Gson();
                    SimpleResponse s = gson.fromJson(response, SimpleResponse.class);
                    if (s.ID.equals("200")) {
                        RecipeResponse recipeResponse = gson.fromJson(response, RecipeResponse.class);
                        Recipe recipe2 = recipeResponse.Info;
                        // Writes into the object stage one set. If stage one never set it, the
                        // exception is caught and printed, and the step and material cards stay
                        // hidden.
                        recipe.Steps = recipe2.Steps;
                        recipe.Materials = recipe2.Materials;
                        setUpElementsWithDataSecond();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadDataThird();
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stage three. It copies techniques, tips, alternatives and consultation into the shared
     * recipe, then reveals whichever of those cards have data. It starts stage four on success and
     * on error alike.
     */
    public void loadDataThird() {

        ServerHelper.getInstance(this).getRecipeThird(AuthenticateHelper.getUserId(this), String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loadDataForth();
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                try {
                    Gson gson = new Gson();
                    SimpleResponse s = gson.fromJson(response, SimpleResponse.class);
                    if (s.ID.equals("200")) {
                        RecipeResponse recipeResponse = gson.fromJson(response, RecipeResponse.class);
                        Recipe recipe2 = recipeResponse.Info;
                        recipe.Techniques = recipe2.Techniques;
                        recipe.Tips = recipe2.Tips;
                        recipe.Alternative = recipe2.Alternative;
                        recipe.Consultation = recipe2.Consultation;
                        setUpElementsWithDataThird();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadDataForth();
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stage four, the last in the chain: comments, related recipes and related encyclopedia
     * entries. It does not start another request.
     */
    public void loadDataForth() {


        ServerHelper.getInstance(this).getRecipeForth(AuthenticateHelper.getUserId(this), String.valueOf(getIntent().getIntExtra(RECIPE_ID, -1)), new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                loading.setVisibility(View.GONE);
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                try {
                    Gson gson = new Gson();
                    SimpleResponse s = gson.fromJson(response, SimpleResponse.class);
                    if (s.ID.equals("200")) {
                        RecipeResponse recipeResponse = gson.fromJson(response, RecipeResponse.class);
                        Recipe recipe2 = recipeResponse.Info;
                        recipe.Comments = recipe2.Comments;
                        recipe.Related = recipe2.Related;
                        recipe.Encyclopedias = recipe2.Encyclopedias;
                        setUpElementsWithDataForth();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Pages the recipe's banner images, one FragmentBanner per entry in Media.Banner. The
     * state-keeping adapter can rebuild pages from saved state rather than calling getItem.
     */
    private class BannerAdapter extends FragmentStatePagerAdapter {

        BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentBanner fragmentBanner = FragmentBanner.newInstance(recipe.Media.Banner.get(position));
            fragmentBanner.setOnFrameClickListener(banner_click);
            return fragmentBanner;
        }

        /** A page restored with the screen gets the click handler too. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment just made by getItem or one rebuilt from saved state
            // without getItem, so the listener is attached here for both cases.
            FragmentBanner fragmentBanner = (FragmentBanner) super.instantiateItem(container, position);
            fragmentBanner.setOnFrameClickListener(banner_click);
            return fragmentBanner;
        }

        @Override
        public int getCount() {
            // Reports 0 pages when the media block or its banner list is absent, so the pager
            // stays empty instead of failing.
            return (recipe.Media != null && recipe.Media.Banner != null) ? recipe.Media.Banner.size() : 0;
        }
    }

    /**
     * Lists the cooking steps in order. Rows with a picture open a detail screen when tapped.
     */
    private class StepAdapter extends RecyclerView.Adapter<StepViewHolder> {

        @Override
        public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StepViewHolder(getLayoutInflater().inflate(R.layout.row_step, parent, false));
        }

        @Override
        public void onBindViewHolder(final StepViewHolder holder, int position) {
            final Step step = recipe.Steps.get(position);
            // Step numbers are shown only when there is more than one step. Three steps show 1, 2
            // and 3; a single step shows no number.
            if (getItemCount() > 1) {
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setText(String.valueOf(position + 1));
            } else {
                holder.number.setVisibility(View.GONE);
            }
            holder.text.setText(step.Text);
            // A null or empty Picture hides the image. Only rows with a picture get the tap
            // handler that opens ActivityStepInfo.
            if (step.Picture != null && !step.Picture.equals("")) {
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(ActivityRecipe.this).load(step.Picture).into(holder.img);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityRecipe.this, ActivityStepInfo.class);
                        intent.putExtra("STEP_ID", step.Step_Id);
                        // The position is read when the tap happens rather than captured at bind
                        // time, so it matches the row's current place in the list.
                        intent.putExtra("STEP_POSITION", holder.getAdapterPosition());
                        intent.putExtra("STEP_PICTURE", step.Picture);
                        intent.putExtra("STEP_TEXT", step.Text);
                        startActivity(intent);
                    }
                });
            } else {

                holder.img.setVisibility(View.GONE);
            }
            try {
                // Big font sets the number to 16 sp and the text to 14 sp; otherwise they are 14
                // and 12. The setting is read on every bind, which is why the font button rebinds
                // the list.
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return recipe.Steps != null ? recipe.Steps.size() : 0;
        }
    }

    private class StepViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView text;
        ImageView img;

        public StepViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.row_step_number);
            text = (TextView) itemView.findViewById(R.id.row_step_text);
            img = (ImageView) itemView.findViewById(R.id.row_step_img);
        }
    }

    /**
     * Shows the nutrition consultation entries, each with a title and a body, using the
     * row_consultation layout.
     */
    private class ConsultationAdapter extends RecyclerView.Adapter<ConsultationViewHolder> {

        @Override
        public ConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConsultationViewHolder(getLayoutInflater().inflate(R.layout.row_consultation, parent, false));
        }

        @Override
        public void onBindViewHolder(ConsultationViewHolder holder, int position) {
            Consultation consultation = recipe.Consultation.get(position);
            holder.title.setText(consultation.Title);
            holder.text.setText(consultation.Text);
            try {
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return recipe.Consultation != null ? recipe.Consultation.size() : 0;
        }
    }

    /**
     * Holds the title and text views of a row_consultation row. Three adapters share it.
     */
    private class ConsultationViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView text;

        public ConsultationViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_consultation_title);
            text = (TextView) itemView.findViewById(R.id.row_consultation_text);
        }
    }

    /**
     * Shows each tip's text. The text size follows the same big/small switch as the other lists:
     * 14 sp for big, 12 sp for small.
     */
    private class TipAdapter extends RecyclerView.Adapter<TipViewHolder> {

        @Override
        public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TipViewHolder(getLayoutInflater().inflate(R.layout.row_tip, parent, false));
        }

        @Override
        public void onBindViewHolder(TipViewHolder holder, int position) {
            Tip tip = recipe.Tips.get(position);
            holder.text.setText(tip.Text);
            try {
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return recipe.Tips != null ? recipe.Tips.size() : 0;
        }
    }


    private class TipViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView text;

        public TipViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_tip_title);
            text = (TextView) itemView.findViewById(R.id.row_tip_text);
        }
    }

    /**
     * Reuses the consultation row for alternatives, which carry only text. The title view is
     * hidden, and its size is still set so a later rebind keeps it consistent.
     */
    private class AlternativeAdapter extends RecyclerView.Adapter<ConsultationViewHolder> {

        @Override
        public ConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConsultationViewHolder(getLayoutInflater().inflate(R.layout.row_consultation, parent, false));
        }

        @Override
        public void onBindViewHolder(ConsultationViewHolder holder, int position) {
            holder.text.setText(recipe.Alternative.get(position).Text);
            holder.title.setVisibility(View.GONE);
            try {
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return recipe.Alternative != null ? recipe.Alternative.size() : 0;
        }
    }

    /**
     * Reuses the consultation row for techniques, showing both title and text.
     */
    private class TechniqueAdapter extends RecyclerView.Adapter<ConsultationViewHolder> {

        @Override
        public ConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConsultationViewHolder(getLayoutInflater().inflate(R.layout.row_consultation, parent, false));
        }

        @Override
        public void onBindViewHolder(ConsultationViewHolder holder, int position) {
            holder.title.setText(recipe.Techniques.get(position).Title);
            holder.text.setText(recipe.Techniques.get(position).Text);
            try {
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when Techniques is null, because the size call throws into the catch.
            int ret = 0;
            try {
                ret = recipe.Techniques.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * Shows the comments from stage four with text, date and user name. All three take 14 sp for
     * the big font and 12 sp for the small one.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(getLayoutInflater().inflate(R.layout.row_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            _Comments_Recipie_Package_Comments comments = recipe.Comments.get(position);
            // Writes the user name and the comment count to the debug log on every bind, under the
            // tag "vvv".
            Log.d("vvv", String.valueOf(comments.User_Name));
            Log.d("vvv", String.valueOf(recipe.Comments.size()));
            holder.commentText.setText(comments.Text);
            holder.date.setText(comments.Date);
            holder.user.setText(comments.User_Name);
            try {
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return recipe.Comments != null ? recipe.Comments.size() : 0;
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView user;
        TextView date;
        TextView commentText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            user = (TextView) itemView.findViewById(R.id.row_comment_user);
            date = (TextView) itemView.findViewById(R.id.row_comment_date);
            commentText = (TextView) itemView.findViewById(R.id.row_comment_comment_text);
        }
    }

    /**
     * Lists the ingredients with amounts scaled to the chosen serving count. Each row also has a
     * checkbox that slides in while the shopping controls are open.
     */
    private class MaterialAdapter extends RecyclerView.Adapter<MaterialViewHolder> {

        @Override
        public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MaterialViewHolder(getLayoutInflater().inflate(R.layout.row_material, parent, false));
        }

        @Override
        public void onBindViewHolder(final MaterialViewHolder holder, int position) {
            final Material material = recipe.Materials.get(position);
            // The title is the name followed by a space and the description, or by just the space
            // when the description is null.
            holder.title.setText(material.Name + " " + (material.Description != null ? material.Description : ""));

            float amount = 0.0f;
            // Same scaling as the save handler, but here a failed parse is caught. Example:
            // AmountValue "3", serveNumber 2, recipe count 4 gives 3 × 2 / 4 = 1.5. The row then
            // shows floatToMaterialAmount(1.5), a space and the unit text. On a parse failure, the
            // row shows AmountValue as given, or a space and the unit text when it is null.
            if (Global_people_count > 0) {
                try {
                    if (material.AmountValue != null) {
                        amount = Float.valueOf(material.AmountValue.replace("/", "."))
                                * Integer.valueOf(serveNumber.getText().toString())
                                / Global_people_count;
                    }
                    String amountStr = "";
                    if (amount > 0.0f) {
                        amountStr = Utils.floatToMaterialAmount(amount) + " ";
                    }
                    holder.amount.setText(amountStr + material.Amount);
                } catch (Exception e) {
                    holder.amount.setText(material.AmountValue != null ? material.AmountValue : " " + material.Amount);
                }
            } else {

                try {
                    // Unscaled path, used when the recipe has no serving count. A null AmountValue
                    // makes Float.valueOf throw, so the catch shows a space and the unit text.
                    holder.amount.setText(Utils.floatToMaterialAmount(Float.valueOf(material.AmountValue)) + " " + material.Amount);
                } catch (Exception e) {
                    holder.amount.setText(material.AmountValue != null ? material.AmountValue : " " + material.Amount);
                }

            }
            holder.shopp.requestLayout();
            // Opening slide: the checkbox starts with a margin of minus 30 dp, the animation moves
            // it 30 dp toward the start position, and the end listener sets the margin to 0. The
            // amount text runs the same animation but keeps its layout position. The duration is 0
            // when shouldAnimateMaterials is false, so a serving change only re-places the
            // checkbox.
            if (shopping) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.shopp.getLayoutParams();
                layoutParams.setMargins((int) (-1f * UnitHelper.DipToPixel(ActivityRecipe.this, 30f)), 0, 0, 0);
                holder.shopp.requestLayout();
                final TranslateAnimation translateAnimation = new TranslateAnimation(0f, UnitHelper.DipToPixel(ActivityRecipe.this, 30f), 0f, 0f);
                translateAnimation.setDuration(shouldAnimateMaterials ? 200 : 0);
                holder.shopp.startAnimation(translateAnimation);
                holder.amount.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.shopp.clearAnimation();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.shopp.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        holder.shopp.requestLayout();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // Closing slide, the mirror case: the margin starts at 0, the animation moves the
                // checkbox 30 dp back, and the end listener sets a margin of minus 30 dp, leaving
                // it pushed out of view.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.shopp.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.shopp.requestLayout();
                final TranslateAnimation translateAnimation = new TranslateAnimation(0f, -1f * UnitHelper.DipToPixel(ActivityRecipe.this, 30f), 0f, 0f);
                translateAnimation.setDuration(shouldAnimateMaterials ? 200 : 0);
                holder.shopp.startAnimation(translateAnimation);
                holder.amount.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.shopp.clearAnimation();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.shopp.getLayoutParams();
                        layoutParams.setMargins((int) (-1f * UnitHelper.DipToPixel(ActivityRecipe.this, 30f)), 0, 0, 0);
                        holder.shopp.requestLayout();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // The listener is replaced before setChecked runs. A recycled holder therefore writes
            // into this row's material, not the one it showed before. Restoring the state writes
            // back the same value it read.
            holder.shopp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    recipe.Materials.get(holder.getAdapterPosition()).shopped = isChecked;
                }
            });
            holder.shopp.setChecked(recipe.Materials.get(position).shopped);

            // Big font sets the title and amount to 14 sp; small sets them to 12 sp.
            try {
                if (FontSizeHelper.getfontSize(holder.itemView.getContext()).equals(TAG_BIG_FONT)) {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return recipe.Materials != null ? recipe.Materials.size() : 0;
        }
    }

    /**
     * Holds the title, amount and shopping checkbox of a row_material row. The checkbox's
     * RelativeLayout margins are what the slide animation adjusts.
     */
    private class MaterialViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView amount;
        CheckBox shopp;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_material_title);
            amount = (TextView) itemView.findViewById(R.id.row_material_amount);
            shopp = (CheckBox) itemView.findViewById(R.id.row_material_checkbbox);
        }
    }
    /**
     * Gson fills the inherited ID and Title fields and the Info recipe from the same JSON that was
     * first read as a plain SimpleResponse.
     */
    private class RecipeResponse extends SimpleResponse {
        public Recipe Info;
    }

    /**
     * Copies the banners into an ArrayList so they can travel as a parcelable list extra. The
     * gallery opens at the pager's current page with the recipe title.
     */
    private void showGalleryPage(View view) {
        ArrayList<Banner> banners = new ArrayList<>();
        banners.addAll(recipe.Media.Banner);
        Intent intent = new Intent(getApplicationContext(), ActivityRecipeGallery.class);
        intent.putParcelableArrayListExtra("banners", banners);
        intent.putExtra("title", recipe.Title);
        intent.putExtra("startItem", banner.getCurrentItem());
        startActivity(intent);
    }

    /**
     * Has the public void (View) shape that a layout's android:onClick attribute can bind to. It
     * does nothing until stage one has produced a recipe.
     */
    public void share(View view) {
        if (recipe != null) {
            Utils.shareRecipe(recipe, this);
        }
    }

    /**
     * Opens the shopping-list screen through Utils. This is separate from the addToShoppingList
     * view field, which opens the in-page checkboxes.
     */
    public void addToShoppingList(View view) {
        Utils.goToShoppingList(this);
    }

    /**
     * Opens the help screen that explains the recipe icons.
     */
    public void recipeGuide(View view) {
        Intent intent = new Intent(this, ActivityHelpIcon.class);
        startActivity(intent);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof ObservableRecipe) {
            ObservableRecipe observableRecipe = (ObservableRecipe) data;
            if (getIntent().getIntExtra(RECIPE_ID, -1) == observableRecipe.getRecipeID()) {
                isFavorite.setImageResource(observableRecipe.isFavorite() ? R.drawable.heart_selected : R.drawable.heart);
            }
        }
    }

    @Override
    public void omNoteSubmitted() {
        //DO NOTHING
    }

    /**
     * fabFontSize's visibility stands for the whole group, so the three buttons are hidden
     * together and only when they are showing.
     */
    private void hideFabs() {
        if (fabFontSize.isShown()) {
            fabFontSize.hide();
            fabNote.hide();
            fab_send_problems.hide();
        }
    }

    /**
     * Shows the three buttons together, and only when fabFontSize is hidden.
     */
    private void showFabs() {
        if (!fabFontSize.isShown()) {
            fabFontSize.show();
            fabNote.show();
            fab_send_problems.show();
        }
    }
    /**
     * Sets the header and card-label text sizes for the stored font choice. Each big size is the
     * small size plus 2 sp; for example, the title goes from 14 to 16 sp and the times from 16 to
     * 18 sp. Any string other than the two tags leaves the sizes unchanged.
     */
    private void resizeEllementsFontbyFab(String fontSize){
        if(fontSize.contentEquals(TAG_SMALL_FONT)){
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            prepareTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cookingTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            restTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            difficaulty_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            leadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            serveNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            material_lable_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            material_lable_serve_for_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cooking_method_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            alternative_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            nutrition_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            technique_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tip_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            comment_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commentNoComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            retaled_recipie_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        }else if(fontSize.contentEquals(TAG_BIG_FONT)){
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            prepareTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cookingTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            restTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            difficaulty_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            serveNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            material_lable_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            material_lable_serve_for_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cooking_method_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            alternative_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            nutrition_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            technique_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tip_card_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            comment_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            commentNoComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            retaled_recipie_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

    }
}
