/*
 * Checks the content screens (news, life-style, the encyclopedia, FAQ and about us) under
 * Robolectric against the AppTest server. Screens are opened with the extras they read, lists are
 * awaited through loaded(), and clicks inside rows are followed through the started intents.
 * Failure cases come from removing the active network, turning the server off, or pointing the
 * server address system property at another path, and each is checked through the latest toast.
 * The encyclopedia tests sign in first so favourites can be made.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.observe.SingletonObservable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 to J27: news, life-style, the encyclopedia, FAQ and about us. */
public class ContentTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * NEWS_TYPE chooses what ActivityNewsList shows: "TYPE_MESSAGES" for news and
     * "TYPE_LIFE_STYLE" for life-style.
     */
    private ActivityNewsList list(String type) {
        return open(ActivityNewsList.class, new Intent(context, ActivityNewsList.class).putExtra("NEWS_TYPE", type));
    }

    @Test
    public void newsListsItsItemsAndOpensOneWithItsCountedViews() {
        RecyclerView news = loaded(list("TYPE_MESSAGES"), R.id.act_news_list_recyclerview, 3);
        // The click goes to back_news_list_item inside the row, not to the row's itemView.
        row(news, 0).itemView.findViewById(R.id.back_news_list_item).performClick();
        ActivityNewsDetails detail = open(ActivityNewsDetails.class, started());
        // The detail fills in after its request returns, so the title is awaited. Only then is the
        // view count checked to contain 121.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.news_details_title).equals("جشنواره غذای ایرانی"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.news_details_views).contains("121"));
    }

    @Test
    public void aNewsItemThatCantBeShownSaysWhy() {
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The active network is saved and then cleared. With no network the detail must show
        // connecting_error at once, and the saved network is restored for the next case.
        shadowOf(network).setActiveNetworkInfo(null);
        open(ActivityNewsDetails.class, new Intent(context, ActivityNewsDetails.class).putExtra("NEWS_ID", "1"));
        assertEquals(context.getString(R.string.connecting_error), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        // An intent with NEWS_TYPE but no NEWS_ID must fail right away with error_receive_data.
        open(ActivityNewsDetails.class, new Intent(context, ActivityNewsDetails.class).putExtra("NEWS_TYPE", "TYPE_MESSAGES"));
        assertEquals(context.getString(R.string.error_receive_data), ShadowToast.getTextOfLatestToast());

        // a reply that is not an item: the server's files answer instead of its api
        System.setProperty("sanazsania.server", "http://127.0.0.1:8765/files/");
        // The toast is reset so the wait below cannot be satisfied by the identical toast left
        // over from the previous case.
        ShadowToast.reset();
        open(ActivityNewsDetails.class, new Intent(context, ActivityNewsDetails.class).putExtra("NEWS_ID", "1"));
        waitFor(() -> context.getString(R.string.error_receive_data).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lifeStyleListsSearchesAndOpensAVideoItem() {
        ActivityNewsList lifeStyle = list("TYPE_LIFE_STYLE");
        loaded(lifeStyle, R.id.act_news_list_recyclerview, 3);
        lifeStyle.findViewById(R.id.search_life_style).performClick();
        ActivityLifeStyleSearch search = open(ActivityLifeStyleSearch.class, started());
        ((TextView) search.findViewById(R.id.editText_search)).setText("سفره");
        search.findViewById(R.id.btn_life_search).performClick();
        RecyclerView found = loaded(search, R.id.act_news_list_recyclerview, 1);
        row(found, 0).itemView.findViewById(R.id.back_news_list_item).performClick();
        ActivityNewsDetails detail = open(ActivityNewsDetails.class, started());
        // The play icon shows only after the item has loaded. Clicking it must start the player
        // with the item's video URL in the "url" extra.
        waitFor(() -> detail.findViewById(R.id.ico_play).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ico_play).performClick();
        assertEquals("http://127.0.0.1:8765/media/life2.mp4", started().getStringExtra("url"));
    }

    @Test
    public void aLifeStyleSearchWithAnEmptyFieldAsksForAWord() {
        ActivityLifeStyleSearch search = open(ActivityLifeStyleSearch.class,
                new Intent(context, ActivityLifeStyleSearch.class).putExtra("NEWS_TYPE", "TYPE_LIFE_STYLE"));
        ((TextView) search.findViewById(R.id.editText_search)).setText("سفره");
        search.findViewById(R.id.btn_life_search).performClick();
        RecyclerView found = loaded(search, R.id.act_news_list_recyclerview, 1);
        // One laid-out child confirms the row from the first search is really on screen before the
        // empty search.
        waitFor(() -> found.getChildCount() == 1);

        ((TextView) search.findViewById(R.id.editText_search)).setText("");
        search.findViewById(R.id.btn_life_search).performClick();
        // Searching with an empty field must empty the list, show no_word_selected and keep the
        // loading view hidden.
        waitFor(() -> found.getChildCount() == 0);
        assertEquals(context.getString(R.string.no_word_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.act_news_list_loading).getVisibility());
    }

    @Test
    public void encyclopediaCategoriesOpenEntriesThatSearchAndOpenWithFavouriteAndShare() {
        signIn("sara@example.com");
        ActivityEncyclopediaCategory categories = Robolectric.buildActivity(ActivityEncyclopediaCategory.class).setup().get();
        RecyclerView list = loaded(categories, R.id.activity_encyclopedia_category_list, 2);
        row(list, 1).itemView.performClick();
        // The second encyclopedia category opens a technique list of two entries, headed by "دم
        // کردن زعفران".
        ActivityTechniqueList entries = open(ActivityTechniqueList.class, started());
        RecyclerView entryList = loaded(entries, R.id.activity_technique_list_recipe_list, 2);
        assertEquals("دم کردن زعفران", text(row(entryList, 0).itemView, R.id.row_technique_title));

        row(entryList, 0).itemView.performClick();
        ActivityTecniqueDetails detail = open(ActivityTecniqueDetails.class, started());
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.activity_technique_title).equals("دم کردن زعفران"));
        // A favourite made on the detail screen must raise the like count to 8 on the first row of
        // the list that is still open behind it.
        detail.findViewById(R.id.activity_tech_detail_favorite).performClick();
        waitFor(() -> text(row(entryList, 0).itemView, R.id.row_technique_like_count).equals("8"));
        detail.findViewById(R.id.details_tech_share).performClick();
        // As with recipes, the share text sits in the chooser's EXTRA_INTENT.
        assertTrue(((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("زعفران"));

        entries.findViewById(R.id.search_tech).performClick();
        ActivityTechniqueSearch search = open(ActivityTechniqueSearch.class, started());
        ((TextView) search.findViewById(R.id.editText_search_tech)).setText("برنج");
        search.findViewById(R.id.btn_tech_search).performClick();
        loaded(search, R.id.activity_technique_list_recipe_list, 1);
    }

    @Test
    public void encyclopediaScreensKeepTheirListsRightThroughRefreshesSearchesAndAFailedDetail() {
        signIn("sara@example.com");
        // EncyclopediaCategoryID opens category 2's entry list directly, without the category
        // screen.
        Intent category = new Intent(context, ActivityTechniqueList.class).putExtra("EncyclopediaCategoryID", 2);
        ActivityTechniqueList entries = open(ActivityTechniqueList.class, category);
        RecyclerView entryList = loaded(entries, R.id.activity_technique_list_recipe_list, 2);
        refresh(entries.findViewById(R.id.swipeRefreshLayout));
        refresh(entries.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> entryList.getAdapter().getItemCount() > 0);
        // The pause lets a second refresh reply arrive, and the list must still hold exactly two
        // entries.
        pause(500);
        assertEquals(2, entryList.getAdapter().getItemCount());

        // a detail that failed to load, then a favourite made on the list, then the detail closes
        int observers = SingletonObservable.getInstance().countObservers();
        // The detail for technique 3 is opened offline. Its loading view hiding marks the failed
        // load as finished, and then the network comes back.
        offline();
        ActivityController<ActivityTecniqueDetails> detail = Robolectric.buildActivity(ActivityTecniqueDetails.class,
                new Intent(context, ActivityTecniqueDetails.class).putExtra(ActivityTechniqueList.Technique_Id, 3)).setup();
        waitFor(() -> detail.get().findViewById(R.id.activity_tech_detail_loading).getVisibility() == View.GONE);
        online();
        row(entryList, 0).itemView.findViewById(R.id.row_technique_like).performClick();
        waitFor(() -> text(row(entryList, 0).itemView, R.id.row_technique_like_count).equals("8"));
        // After the failed load and a favourite made on the list, destroying the detail must bring
        // the observer count back to its earlier value.
        detail.pause().stop().destroy();
        assertEquals(observers, SingletonObservable.getInstance().countObservers());

        ActivityTechniqueSearch search = open(ActivityTechniqueSearch.class, new Intent(context, ActivityTechniqueSearch.class));
        TextView word = search.findViewById(R.id.editText_search_tech);
        word.setText("برنج");
        search.findViewById(R.id.btn_tech_search).performClick();
        // Two quick searches for the same word must still leave a single result.
        search.findViewById(R.id.btn_tech_search).performClick();
        RecyclerView found = search.findViewById(R.id.activity_technique_list_recipe_list);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        pause(500);
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void faqAnswersExpandAndCollapse() {
        ActivityFAQ faq = Robolectric.buildActivity(ActivityFAQ.class).setup().get();
        RecyclerView list = loaded(faq, R.id.parrentRecyclerView_faq, 3);
        View first = row(list, 0).itemView;
        // Each answer starts hidden, and clicking its header shows it and then hides it again.
        assertEquals(View.GONE, first.findViewById(R.id.faq_answer).getVisibility());
        first.findViewById(R.id.row_match_header_parent).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.faq_answer).getVisibility());
        first.findViewById(R.id.row_match_header_parent).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.faq_answer).getVisibility());
    }

    @Test
    public void aboutUsShowsItsPageAndItsButtonsOpenTheirLinks() {
        // Telegram's package is registered so the about screen can open its link. The started
        // intent's data must be the channel address.
        shadowOf(context.getPackageManager()).installPackage(packageInfo("org.telegram.messenger"));
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        about.findViewById(R.id.about_us_telegram).performClick();
        assertEquals("https://telegram.me/ashpazanehofficial", started().getDataString());
    }

    /**
     * Builds a minimal PackageInfo for installPackage, with the name set on both the package and
     * its ApplicationInfo.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
