package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 to J27: news, life-style, the encyclopedia, FAQ and about us. */
public class ContentTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    private ActivityNewsList list(String type) {
        return open(ActivityNewsList.class, new Intent(context, ActivityNewsList.class).putExtra("NEWS_TYPE", type));
    }

    @Test
    public void newsListsItsItemsAndOpensOneWithItsCountedViews() {
        RecyclerView news = loaded(list("TYPE_MESSAGES"), R.id.act_news_list_recyclerview, 3);
        row(news, 0).itemView.findViewById(R.id.back_news_list_item).performClick();
        ActivityNewsDetails detail = open(ActivityNewsDetails.class, started());
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.news_details_title).equals("جشنواره غذای ایرانی"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.news_details_views).contains("121"));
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
        waitFor(() -> detail.findViewById(R.id.ico_play).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ico_play).performClick();
        assertEquals("http://127.0.0.1:8765/media/life2.mp4", started().getStringExtra("url"));
    }

    @Test
    public void aLifeStyleSearchWithAnEmptyFieldAsksForAWord() {
        ActivityLifeStyleSearch search = open(ActivityLifeStyleSearch.class,
                new Intent(context, ActivityLifeStyleSearch.class).putExtra("NEWS_TYPE", "TYPE_LIFE_STYLE"));
        search.findViewById(R.id.btn_life_search).performClick();
        assertEquals(context.getString(R.string.no_word_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.act_news_list_loading).getVisibility());
    }

    @Test
    public void encyclopediaCategoriesOpenEntriesThatSearchAndOpenWithFavouriteAndShare() {
        signIn("sara@example.com");
        ActivityEncyclopediaCategory categories = Robolectric.buildActivity(ActivityEncyclopediaCategory.class).setup().get();
        RecyclerView list = loaded(categories, R.id.activity_encyclopedia_category_list, 2);
        row(list, 1).itemView.performClick();
        ActivityTechniqueList entries = open(ActivityTechniqueList.class, started());
        RecyclerView entryList = loaded(entries, R.id.activity_technique_list_recipe_list, 2);
        assertEquals("دم کردن زعفران", text(row(entryList, 0).itemView, R.id.row_technique_title));

        row(entryList, 0).itemView.performClick();
        ActivityTecniqueDetails detail = open(ActivityTecniqueDetails.class, started());
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.activity_technique_title).equals("دم کردن زعفران"));
        detail.findViewById(R.id.activity_tech_detail_favorite).performClick();
        waitFor(() -> text(row(entryList, 0).itemView, R.id.row_technique_like_count).equals("8"));
        detail.findViewById(R.id.details_tech_share).performClick();
        assertTrue(((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("زعفران"));

        entries.findViewById(R.id.search_tech).performClick();
        ActivityTechniqueSearch search = open(ActivityTechniqueSearch.class, started());
        ((TextView) search.findViewById(R.id.editText_search_tech)).setText("برنج");
        search.findViewById(R.id.btn_tech_search).performClick();
        loaded(search, R.id.activity_technique_list_recipe_list, 1);
    }

    @Test
    public void faqAnswersExpandAndCollapse() {
        ActivityFAQ faq = Robolectric.buildActivity(ActivityFAQ.class).setup().get();
        RecyclerView list = loaded(faq, R.id.parrentRecyclerView_faq, 3);
        View first = row(list, 0).itemView;
        assertEquals(View.GONE, first.findViewById(R.id.faq_answer).getVisibility());
        first.findViewById(R.id.row_match_header_parent).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.faq_answer).getVisibility());
        first.findViewById(R.id.row_match_header_parent).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.faq_answer).getVisibility());
    }

    @Test
    public void aboutUsShowsItsPageAndItsButtonsOpenTheirLinks() {
        shadowOf(context.getPackageManager()).installPackage(packageInfo("org.telegram.messenger"));
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        about.findViewById(R.id.about_us_telegram).performClick();
        assertEquals("https://telegram.me/ashpazanehofficial", started().getDataString());
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
