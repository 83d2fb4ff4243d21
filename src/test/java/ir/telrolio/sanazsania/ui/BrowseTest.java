/*
 * Checks the browsing screens (categories, plates, hashtags, favourites and search) under
 * Robolectric against the AppTest server. Tests open an activity, use loaded() with a list id and
 * a row count, click rows, and follow each started intent into the next screen. Several tests
 * rebind a ViewHolder that is already bound to another position, to check that views shown, hidden
 * or filled for one item are reset for the next. Several pull to refresh twice in a row, to check
 * that a second reply does not double the list. The favourite tests sign in and add favourites
 * through ServerHelper before they open ActivityFavorite.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.observe.SingletonObservable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J18 to J22: categories, plates, hashtags, favourites and search. */
public class BrowseTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoriesOpenTheirSubCategoriesWhoseRecipesList() {
        ActivityCategory categories = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        // The top-level category grid is expected to hold three categories, and the first of them
        // has children.
        RecyclerView grid = loaded(categories, R.id.act_feature_listView_grid, 3);
        row(grid, 0).itemView.performClick();
        ActivityCategorySub sub = open(ActivityCategorySub.class, started());
        RecyclerView children = loaded(sub, R.id.act_feature_listView_grid, 2);
        row(children, 0).itemView.performClick();
        Intent list = started();
        // The first child's Category_Id, 11, must be passed on under CATEGORY_ID to the recipe
        // list.
        assertEquals(11, list.getIntExtra(ActivityCategory.CATEGORY_ID, -1));
        ActivityCategoryItemList items = open(ActivityCategoryItemList.class, list);
        RecyclerView recipes = loaded(items, R.id.activity_cat_item_list_recipe_list, 2);

        // The second category has no children, so clicking it goes straight to
        // ActivityCategoryItemList and skips the sub-category screen. The grid can still be
        // clicked because its activity was never destroyed.
        row(grid, 1).itemView.performClick();
        assertEquals(ActivityCategoryItemList.class.getName(), started().getComponent().getClassName());

        // a row that showed a titled child shows one that has no title
        RecyclerView untitled = loaded(open(ActivityCategorySub.class, new Intent(context, ActivityCategorySub.class)
                .putExtra(ActivityCategory.CATEGORY_RESPONSE_CHILDREN, "[{\"Category_Id\":11,\"Title\":\"خورش و آش\"},{\"Category_Id\":13}]")),
                R.id.act_feature_listView_grid, 2);
        // The children are passed as JSON in the intent. The second child, id 13, has no Title, so
        // binding row 0's holder to position 1 must blank the name rather than keep "خورش و آش".
        RecyclerView.ViewHolder child = row(untitled, 0);
        untitled.getAdapter().bindViewHolder(child, 1);
        assertEquals("", text(child.itemView, R.id.subcat_name));

        // pulled again before the first pull's reply came: the recipes show once
        refresh(items.findViewById(R.id.swipeRefreshLayout));
        // The second pull starts before the first reply arrives. The test waits for the first
        // rows, then pauses 500 ms so a late second reply has time to land, and the count must
        // still be 2.
        refresh(items.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> recipes.getAdapter().getItemCount() > 0);
        pause(500);
        assertEquals(2, recipes.getAdapter().getItemCount());
    }

    @Test
    public void platesListTheirRecipesByMealAndShareARow() {
        // The observer count is read before the plate screen exists. After the full teardown it
        // must match, which shows the screen removed every observer it added.
        int observers = SingletonObservable.getInstance().countObservers();
        ActivityController<ActivityPlate> screen = Robolectric.buildActivity(ActivityPlate.class).setup();
        ActivityPlate plates = screen.get();
        RecyclerView list = loaded(plates, R.id.activity_plate_recipe_list, 4);
        View first = row(list, 0).itemView;
        assertEquals("قورمه سبزی", text(first, R.id.persianTextView2));
        assertEquals("ناهار", text(first, R.id.plate_recipie_meal));
        first.findViewById(R.id.row_recipe_wide_share).performClick();
        // Share starts a chooser, and the actual share intent is the chooser's EXTRA_INTENT. Its
        // text must hold the recipe name, a second phrase and the recipe's link.
        String shared = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("قورمه سبزی") && shared.contains("گوشت خورشی")
                && shared.contains("https://sanazsania.example/recipe/1"));

        // a row that showed سالاد شیرازی (new, no likes, time, sound, video or tip) shows قورمه سبزی
        // again, and then the salad again
        RecyclerView.ViewHolder salad = row(list, 1);
        // The salad row starts with its new badge showing. Rebinding it to the first recipe must
        // hide the badge and show the audio, play, tips and like-count icons. Rebinding it back to
        // the salad must then clear the time text to "".
        assertEquals(View.VISIBLE, salad.itemView.findViewById(R.id.row_recipe_wide_new_item_contaner).getVisibility());
        list.getAdapter().bindViewHolder(salad, 0);
        assertEquals(View.GONE, salad.itemView.findViewById(R.id.row_recipe_wide_new_item_contaner).getVisibility());
        for (int icon : new int[]{R.id.row_recipe_wide_audio, R.id.plate_recipie_icon_hasplay, R.id.row_recipe_wide_nokat,
                R.id.row_recipe_wide_like_count})
            assertEquals(View.VISIBLE, salad.itemView.findViewById(icon).getVisibility());
        list.getAdapter().bindViewHolder(salad, 1);
        assertEquals("", text(salad.itemView, R.id.row_recipe_wide_time_number));

        // Pause, stop and destroy run in lifecycle order, so any observer removal in those steps
        // takes place before the count is compared.
        screen.pause().stop().destroy();
        assertEquals(observers, SingletonObservable.getInstance().countObservers());
    }

    @Test
    public void aHashtagListsItsRecipes() {
        ActivityHashtagList tags = Robolectric.buildActivity(ActivityHashtagList.class).setup().get();
        RecyclerView groups = loaded(tags, R.id.activity_hashtag_list_recyclerview, 2);
        // Each hashtag group row holds its own RecyclerView of chips. The first chip must pass its
        // id as the string "3" under Feature_Id.
        RecyclerView chips = row(groups, 0).itemView.findViewById(R.id.row_hashtag_list_recyclerview);
        row(chips, 0).itemView.performClick();
        Intent result = started();
        assertEquals("3", result.getStringExtra("Feature_Id"));
        loaded(open(ActivityResultHashTag.class, result), R.id.act_feature_listView_grid, 3);
    }

    @Test
    public void favouritesShowWhatTheUserMarkedInBothTabs() {
        // signIn's result is turned into a string because the ServerHelper favourite calls take
        // the user as text. These two calls pass no listener.
        String user = String.valueOf(signIn("sara@example.com"));
        ServerHelper.getInstance(context).addRemoveFavorite(user, "2", "true", null);
        ServerHelper.getInstance(context).addRemoveFavoriteEncyclopedia(user, "3", "true", null);
        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        ViewPager tabs = favorites.findViewById(R.id.activity_favorite_viewpager);
        // The favourites pager opens on page 1, where the recipe list is shown. The technique tab
        // then shows the one entry added.
        assertEquals(1, tabs.getCurrentItem());
        RecyclerView recipes = loaded(favorites, R.id.fragment_favorite_recipe_list, 1);
        assertEquals("زرشک پلو با مرغ", text(row(recipes, 0).itemView, R.id.row_recipe_wide_title));
        favorites.findViewById(R.id.activity_favorite_tab_technique).performClick();
        loaded(favorites, R.id.fragment_favorite_technique_list, 1);
    }

    /** Marks the recipes as the user's favourites on the server, and waits until it has them. */
    private void favourite(String user, int... recipes) {
        // A one-cell array lets the listener raise a count that the wait condition reads. Only
        // successful replies are counted, so a failed request keeps the wait from ending.
        int[] done = {0};
        for (int recipe : recipes)
            ServerHelper.getInstance(context).addRemoveFavorite(user, String.valueOf(recipe), "true", counting(done));
        waitFor(() -> done[0] == recipes.length);
    }

    /** Counts the server's replies in the array's one cell. */
    private static ServerHelper.ResponseListener counting(int[] replies) {
        // Errors are ignored on purpose here. Only onResponse moves the count.
        return new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                replies[0]++;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @Test
    public void favouriteRecipesRefreshFromEmptyPageOnAfterARefreshAndShowOnceWhenPulledTwice() {
        String user = String.valueOf(signIn("sara@example.com"));
        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        View empty = favorites.findViewById(R.id.fave_recepie_nodata_contaner);
        // With no favourites yet, the empty view must show before anything is added.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        RecyclerView recipes = favorites.findViewById(R.id.fragment_favorite_recipe_list);
        View swipe = (View) recipes.getParent();

        favourite(user, 1, 2, 3, 5, 6);
        refresh(swipe);
        // Five favourites were added, but after a refresh the list holds four rows. The fifth
        // arrives only when the user scrolls.
        waitFor(() -> recipes.getAdapter() != null && recipes.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, empty.getVisibility());
        scrollToTheEnd(recipes, 5);
        // A second scroll at the end must leave five rows, so reaching the end again loads nothing
        // twice.
        scrollToTheEnd(recipes, 5);

        favourite(user, 7);
        refresh(swipe);
        // After a sixth favourite, two quick pulls must reset the list to its first four rows,
        // once only. Scrolling then brings all six.
        refresh(swipe);
        waitFor(() -> recipes.getAdapter().getItemCount() > 0);
        pause(500);
        assertEquals(4, recipes.getAdapter().getItemCount());
        scrollToTheEnd(recipes, 6);
    }

    @Test
    public void favouriteEntriesRefreshFromEmptyAndShowOnceWhenPulledTwice() {
        String user = String.valueOf(signIn("sara@example.com"));
        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        favorites.findViewById(R.id.activity_favorite_tab_technique).performClick();
        View empty = favorites.findViewById(R.id.fave_tech_nodata_contaner);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        RecyclerView entries = favorites.findViewById(R.id.fragment_favorite_technique_list);

        // The same reply counting is used for encyclopedia entries 1 and 3, and both replies must
        // arrive before the refresh.
        int[] done = {0};
        for (String entry : new String[]{"1", "3"})
            ServerHelper.getInstance(context).addRemoveFavoriteEncyclopedia(user, entry, "true", counting(done));
        waitFor(() -> done[0] == 2);
        refresh((View) entries.getParent());
        refresh((View) entries.getParent());
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
        pause(500);
        assertEquals(2, entries.getAdapter().getItemCount());
    }

    /** Scrolls down to the list's end, as the user does, until it holds the given number of rows. */
    private static void scrollToTheEnd(RecyclerView list, int rows) {
        // Moving up a little before the long scroll down gives a real downward movement even when
        // the list already sits at its end. After the count is reached, the 300 ms pause gives an
        // unwanted extra load time to appear before the next check.
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        pause(300);
    }

    private ActivitySearch search() {
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        RecyclerView options = search.findViewById(R.id.recycle_options);
        // The search screen counts as ready once its options list holds two filter groups.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2);
        return search;
    }

    @Test
    public void aSearchWithFiltersListsJustTheMatchingRecipesInOrder() {
        ActivitySearch search = search();
        RecyclerView options = search.findViewById(R.id.recycle_options);
        // Picks the first sub-item of the second filter group, sets the cook-time bar to 100 and
        // chooses the first sort, then applies the filters.
        row(options, 1).itemView.findViewById(R.id.filter_item_back).performClick();
        RecyclerView kinds = search.findViewById(R.id.recycle_sub_options);
        row(kinds, 0).itemView.findViewById(R.id.row_subitem_item_back).performClick();
        ((SeekBar) search.findViewById(R.id.seekbar_cook_time)).setProgress(100);
        search.findViewById(R.id.filter_sort_item_back).performClick();
        RecyclerView sorts = search.findViewById(R.id.recycle_sub_options_sorting);
        row(sorts, 0).itemView.findViewById(R.id.row_subitem_item_back).performClick();
        search.findViewById(R.id.filter_fragment_btn).performClick();

        // by alphabet, in the Persian alphabet's order: چ comes before ز
        RecyclerView found = loaded(search, R.id.activity_search_list, 2);
        assertEquals("چلو کباب برگ", text(row(found, 0).itemView, R.id.row_recipe_wide_title));
        assertEquals("زرشک پلو با مرغ", text(row(found, 1).itemView, R.id.row_recipe_wide_title));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        ActivitySearch search = search();
        ((TextView) search.findViewById(R.id.activity_search_text)).setText("پیتزا");
        search.findViewById(R.id.activity_search_btn).performClick();
        waitFor(() -> search.findViewById(R.id.activity_search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.activity_search_list)).getAdapter().getItemCount());
    }
}
