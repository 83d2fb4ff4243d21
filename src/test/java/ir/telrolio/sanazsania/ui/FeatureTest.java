/*
 * Drives ActivityFeature under Robolectric and checks the home feed, pull to refresh and the
 * offline view, paging in the linear list, the first-run tour, the "show all" screens, the drawer,
 * back handling and the recipe cards. Most tests go through home(), which writes the tour flag
 * before the activity is built and returns only once the grid has an adapter, so rows can be read
 * at once. Row positions are fixed by the content the tests expect: 0 holds banners, 1 the
 * category button, 2 and 4 recipe lists, 3 the encyclopedia carousel and 5 messages. The server
 * property set in one test is cleared in a finally block, so later steps use the normal server
 * again.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.observe.SingletonObservable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J05 to J10: the home feed, its lists, the tour, "show all", the drawer and the cards. */
public class FeatureTest extends AppTest {
    /**
     * Application context from Robolectric, used for SharedPreferences, strings and the shadow
     * package manager.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * The flag is written with commit() rather than apply(), so it is on disk before setup() runs;
     * passing false makes the screen start its first-run tour. The method returns only after the
     * grid's adapter is set, because the feed is not filled during setup().
     */
    private ActivityFeature home(boolean tourDone) {
        context.getSharedPreferences("initial", 0).edit().putBoolean("category", tourDone).commit();
        ActivityFeature home = Robolectric.buildActivity(ActivityFeature.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.act_feature_listView_grid);
        waitFor(() -> feed.getAdapter() != null);
        return home;
    }

    /**
     * The grid view itself stays the same across reloads while its adapter is replaced, so tests
     * compare adapter instances to tell that a reload finished.
     */
    private static RecyclerView feed(ActivityFeature home) {
        return home.findViewById(R.id.act_feature_listView_grid);
    }

    @Test
    public void homeFeedShowsEachRowAndItsBannersOpenARecipeOrALink() {
        ActivityFeature home = home(true);
        RecyclerView feed = feed(home);
        // Six rows in the feed, one for each of positions 0 to 5 used below.
        assertEquals(6, feed.getAdapter().getItemCount());

        ViewPager banners = row(feed, 0).itemView.findViewById(R.id.row_feature_viewpager);
        assertEquals(2, banners.getAdapter().getCount());
        ((View) banners.getAdapter().instantiateItem(banners, 0)).findViewById(R.id.banner_image).performClick();
        Intent recipe = started();
        assertEquals(ActivityRecipe.class.getName(), recipe.getComponent().getClassName());
        assertEquals(1, recipe.getIntExtra("RECIPE_ID", -1));
        ((View) banners.getAdapter().instantiateItem(banners, 1)).findViewById(R.id.banner_image).performClick();
        // The second banner opens its link, so the check is on the intent's data string rather
        // than on a component.
        assertEquals("https://sanazsania.example/news", started().getDataString());

        row(feed, 1).itemView.findViewById(R.id.row_feature_category_btn).performClick();
        assertEquals(ActivityCategory.class.getName(), started().getComponent().getClassName());

        View recipes = row(feed, 2).itemView;
        assertEquals("جدیدترین دستورها", ((TextView) recipes.findViewById(R.id.row_feature_recipe_title)).getText().toString());
        assertEquals(4, ((RecyclerView) recipes.findViewById(R.id.row_feature_recipe_recyclerview)).getAdapter().getItemCount());
        // The carousel in row 3 holds four entries, the same four that encyclopediaCarousel and
        // the "show all" list expect.
        assertEquals(4, ((ViewPager) row(feed, 3).itemView.findViewById(R.id.row_feature_viewpager_technique)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) row(feed, 5).itemView.findViewById(R.id.row_feature_message_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsAndAnUnreachableServerShowsTheOfflineView() {
        ActivityFeature home = home(true);
        // Kept to detect the reload: it only counts as done once a different adapter instance is
        // set.
        RecyclerView.Adapter first = feed(home).getAdapter();
        refresh(home.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> feed(home).getAdapter() != first);

        // Points the app at a local address where the refresh is expected to fail, so the offline
        // view must appear; the finally clears the property even if the wait fails, so the retry
        // below and every later test reach the normal server.
        System.setProperty("sanazsania.server", "http://127.0.0.1:9/");
        try {
            refresh(home.findViewById(R.id.swipeRefreshLayout));
            waitFor(() -> home.findViewById(R.id.act_feature_no_connection).getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty("sanazsania.server");
        }
        RecyclerView.Adapter before = feed(home).getAdapter();
        // Tapping the offline view retries; success means a new adapter and the offline view
        // hidden again.
        home.findViewById(R.id.act_feature_no_connection).performClick();
        waitFor(() -> feed(home).getAdapter() != before);
        assertEquals(View.GONE, home.findViewById(R.id.act_feature_no_connection).getVisibility());
    }

    @Test
    public void linearListPagesToTheEndOfAllRecipesAndAsksForAFailedPageAgain() {
        ActivityFeature home = home(true);
        // btn_change_view swaps the grid for the linear list, which must become visible and load a
        // first page of four recipes.
        home.findViewById(R.id.btn_change_view).performClick();
        RecyclerView linear = home.findViewById(R.id.act_feature_listView_linear);
        assertEquals(View.VISIBLE, linear.getVisibility());
        waitFor(() -> linear.getAdapter().getItemCount() == 4);
        // Going offline before scrolling to the end makes the next-page request fail; the loading
        // indicator must show and then hide on the failure.
        offline();
        linear.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.act_feature_loading).getVisibility());
        waitFor(() -> home.findViewById(R.id.act_feature_loading).getVisibility() != View.VISIBLE);
        online();
        // Seven is the full count expected, so paging stops there; the cap of 20 rounds turns a
        // page that never arrives into an assertion failure instead of an endless loop.
        for (int i = 0; i < 20 && linear.getAdapter().getItemCount() < 7; i++) {
            // back up a little and down to the end again, as the user does to retry
            linear.scrollBy(0, -100);
            linear.scrollBy(0, 2000);
            waitFor(() -> home.findViewById(R.id.act_feature_loading).getVisibility() != View.VISIBLE);
        }
        assertEquals(7, linear.getAdapter().getItemCount());
    }

    @Test
    public void aClosedHomeStopsItsBannerTimerAndItsListsStopObserving() {
        // Set by hand instead of through home(), because this test needs the ActivityController to
        // run pause, stop and destroy.
        context.getSharedPreferences("initial", 0).edit().putBoolean("category", true).commit();
        // Baseline taken before the screen exists, so the later checks measure only what this
        // screen adds and removes.
        int before = SingletonObservable.getInstance().countObservers();
        ActivityController<ActivityFeature> controller = Robolectric.buildActivity(ActivityFeature.class).setup();
        RecyclerView feed = feed(controller.get());
        waitFor(() -> feed.getAdapter() != null);
        ViewPager banners = row(feed, 0).itemView.findViewById(R.id.row_feature_viewpager);
        // Rows 2 to 5 are asked for so that each row's view is made; the observer count must rise
        // above the baseline before the screen is closed.
        for (int position = 2; position < 6; position++)
            row(feed, position);
        assertTrue(SingletonObservable.getInstance().countObservers() > before);
        // The timer is read before destroy, since the check afterwards needs the same Timer
        // object.
        java.util.Timer timer = ((ActivityFeature.AndroidImageAdapter) banners.getAdapter()).swipeTimer;

        controller.pause().stop().destroy();
        // Back to exactly the baseline: all observers the screen and its rows added must be gone.
        assertEquals(before, SingletonObservable.getInstance().countObservers());
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
            // so scheduling an empty task a minute ahead is the probe; if it is accepted, the test
            // fails.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the banner timer still runs");
        } catch (IllegalStateException cancelled) {
            // cancelled with the screen
        }
    }

    @Test
    public void encyclopediaCarouselShowsEveryEntryAndAFavouriteReachesItsPageAfterSwipes() {
        // Signed in first, so the favourite tap at the end is made as a user.
        signIn("sara@example.com");
        RecyclerView feed = feed(home(true));
        ViewPager carousel = row(feed, 3).itemView.findViewById(R.id.row_feature_viewpager_technique);
        // Pages are found by title, because the pager's child order does not follow page
        // positions.
        View first = page(carousel, "خیس کردن حبوبات");
        assertEquals(View.VISIBLE, first.getVisibility());
        // The first entry hides its video mark while the other named entry shows it.
        assertEquals(View.GONE, first.findViewById(R.id.technique_hasvideo).getVisibility());
        assertEquals(View.VISIBLE, page(carousel, "سرخ کردن سبزی").findViewById(R.id.technique_hasvideo).getVisibility());

        // Jumping three pages away drops page 0 beyond the pager's default off-screen limit of
        // one, and coming back rebuilds it; the rebuilt page must still show a count of 4 and take
        // the tap that raises it to 5.
        carousel.setCurrentItem(3, false);
        carousel.setCurrentItem(0, false);
        View shown = page(carousel, "خیس کردن حبوبات");
        assertEquals("4", text(shown, R.id.imageView_favprites_count_tech));
        shown.findViewById(R.id.imageView_favprites_tech).performClick();
        waitFor(() -> text(shown, R.id.imageView_favprites_count_tech).equals("5"));
    }

    /** The carousel's page showing the entry, as the pager holds it now. */
    private static View page(ViewPager carousel, String title) {
        for (int i = 0; i < carousel.getChildCount(); i++)
            if (text(carousel.getChildAt(i), R.id.technique_title).equals(title))
                return carousel.getChildAt(i);
        throw new AssertionError("no page for " + title);
    }

    @Test
    public void firstRunTourLeadsFromCategoryToChangeViewToMenuAndIsRemembered() {
        // false leaves the tour unfinished, so each tap below must bring up the next hint.
        ActivityFeature home = home(false);
        // The tour runs in this order: category button, then change view, then menu; each step's
        // hint text is looked for in the whole window.
        row(feed(home), 1).itemView.findViewById(R.id.row_feature_category_btn).performClick();
        assertTrue(texts(home.getWindow().getDecorView()).toString().contains("برای دیدن تمام دستورات پخت"));
        home.findViewById(R.id.btn_change_view).performClick();
        assertTrue(texts(home.getWindow().getDecorView()).toString().contains("برای دسترسی به منو"));
        home.findViewById(R.id.act_feature_menu_btn).performClick();
        DrawerLayout drawer = home.findViewById(R.id.activity_feature_drawerlayout);
        // the drawer slides as it is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            home.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        // Finishing the tour stores true under the same key, and the welcome text is gone.
        assertTrue(context.getSharedPreferences("initial", 0).getBoolean("category", false));
        assertFalse(texts(home.getWindow().getDecorView()).toString().contains("خوش آمدید"));
    }

    @Test
    public void showAllOpensThePagedRecipesAndEntriesOfARowOrSaysItCantConnect() {
        RecyclerView feed = feed(home(true));
        // Row 2's "show all" passes its feature id as the string "2", not as an int.
        row(feed, 2).itemView.findViewById(R.id.row_feature_recipe_show_all).performClick();
        Intent more = started();
        assertEquals("2", more.getStringExtra("Feature_Id"));
        // The same intent is replayed twice: online it yields four recipes, offline the
        // no-connection text shows and the loading view is hidden.
        ActivityFeatureMore recipes = Robolectric.buildActivity(ActivityFeatureMore.class, more).setup().get();
        RecyclerView list = recipes.findViewById(R.id.act_feature_listView_grid);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        offline();
        ActivityFeatureMore unreachable = Robolectric.buildActivity(ActivityFeatureMore.class, more).setup().get();
        waitFor(() -> unreachable.findViewById(R.id.act_feature_text_no_connection).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unreachable.findViewById(R.id.act_feature_loading).getVisibility());
        online();

        // Row 3's "show all" opens the encyclopedia list, which must hold the carousel's four
        // entries.
        row(feed, 3).itemView.findViewById(R.id.row_feature_technique_show_all).performClick();
        ActivityEncyclopediaFeatureMore entries = Robolectric.buildActivity(ActivityEncyclopediaFeatureMore.class, started()).setup().get();
        RecyclerView entryList = entries.findViewById(R.id.activity_encyclopedia_feature_more_list);
        waitFor(() -> entryList.getAdapter().getItemCount() == 4);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheBasketCountsAndBackTwiceExits() {
        signIn("sara@example.com");
        // Seeds the cached shopping list with one item linked to two recipe ids; the badge then
        // reads 2, the count of those ids rather than the single item.
        context.getSharedPreferences("SHOPPING_LIST_PARENT", 0).edit().putString("SHOPPING_LIST_LAST_RESPONSE",
                "{\"ID\":\"200\",\"Info\":{\"Items\":[{\"MaterialName\":\"برنج\",\"Recepis\":[{\"Id\":1},{\"Id\":2}]}]}}").commit();
        ActivityFeature home = home(true);
        View drawer = home.findViewById(R.id.act_feature_drawer);
        assertEquals("2", ((TextView) drawer.findViewById(R.id.fragment_drawer_shopping_list_count)).getText().toString());

        // LinkedHashMap keeps the clicks in insertion order; the news and life style items both
        // lead to ActivityNewsList.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.fragment_drawer_category, ActivityCategory.class);
        items.put(R.id.fragment_drawer_plate, ActivityPlate.class);
        items.put(R.id.fragment_drawer_hashtagList, ActivityHashtagList.class);
        items.put(R.id.fragment_drawer_technique_tips, ActivityEncyclopediaCategory.class);
        items.put(R.id.drawer_settings, ActivitySettings.class);
        items.put(R.id.drawer_info_help, ActivityHelp.class);
        items.put(R.id.fragment_drawer_search_filter, ActivitySearch.class);
        items.put(R.id.fragment_drawer_favorite, ActivityFavorite.class);
        items.put(R.id.fragment_drawer_news, ActivityNewsList.class);
        items.put(R.id.fragment_drawer_life_style, ActivityNewsList.class);
        items.put(R.id.fragment_drawer_faq, ActivityFAQ.class);
        items.put(R.id.fragment_drawer_basket, ActivityShoppingList.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            drawer.findViewById(item.getKey()).performClick();
            // Waits for a start in case an item opens its screen after a delay;
            // getNextStartedActivity then takes that intent off the queue, so each round checks
            // only its own item.
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals(item.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // Registers an activity with a mailto SENDTO filter in the shadow package manager, so the
        // problem report's email intent has a handler to resolve to.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);
        drawer.findViewById(R.id.fragment_drawer_send_problems_from_user_by_email).performClick();
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("info@sanazsania.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The first back press only warns and leaves the screen open; the second finishes it and
        // starts an intent with the HOME category.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void anOpenCardOpensItsRecipeAndALockedOneAsksToSignInOrToBuy() {
        RecyclerView feed = feed(home(true));
        // In row 4's list, card 0 opens freely and card 1 is locked.
        RecyclerView popular = row(feed, 4).itemView.findViewById(R.id.row_feature_recipe_recyclerview);
        row(popular, 0).itemView.performClick();
        assertEquals(1, started().getIntExtra("RECIPE_ID", -1));

        // Signed out, the locked card leads to ActivityEnter with the not-logged-in toast; after
        // signing in the same card leads to ActivityBazaar instead.
        row(popular, 1).itemView.performClick();
        Intent enter = started();
        assertEquals(ActivityEnter.class.getName(), enter.getComponent().getClassName());
        assertEquals(context.getString(R.string.user_not_login), ShadowToast.getTextOfLatestToast());

        signIn("sara@example.com");
        row(popular, 1).itemView.performClick();
        assertEquals(ActivityBazaar.class.getName(), started().getComponent().getClassName());
    }
}
