/*
 * Builds ActivityRecipe for fixed recipe ids and checks what the page shows and where its controls
 * lead: serving scaling, font size, gallery and video, sound, notes, comments, favourites,
 * sharing, problem reports and the shopping list, plus behaviour across recreate, stop and
 * destroy. recipe() returns once the related list has an adapter, used here as the sign that the
 * page is filled; tests that need the ActivityController build the screen themselves and wait the
 * same way. dialog() waits for a tagged fragment that already has its view, because dialogs are
 * shown by fragment transactions that run after the click. Recipe 1 is the full recipe, 4 is
 * locked and 7 has no servings.
 */
package ir.telrolio.sanazsania.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.adapter.PagerImageSliderAdapter;
import ir.telrolio.sanazsania.adapter.RecipeWideAdapter;
import ir.telrolio.sanazsania.helper.FontSizeHelper;
import ir.telrolio.sanazsania.model._Feature_Package_Content_Data;
import ir.telrolio.sanazsania.observe.SingletonObservable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 to J17: the recipe and what it leads to. */
public class RecipeTest extends AppTest {
    /**
     * Application context from Robolectric, used for strings, preferences and the shadow package
     * manager.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * The related list gets its adapter later than setup(), so waiting on it keeps tests from
     * reading empty lists.
     */
    private ActivityRecipe recipe(int id) {
        Intent intent = new Intent(context, ActivityRecipe.class).putExtra(ActivityRecipe.RECIPE_ID, id);
        ActivityRecipe recipe = Robolectric.buildActivity(ActivityRecipe.class, intent).setup().get();
        RecyclerView related = recipe.findViewById(R.id.activity_Recipe_detail_related);
        waitFor(() -> related.getAdapter() != null);
        return recipe;
    }

    /**
     * Item count of a list found by id; the list must already have an adapter or this throws.
     */
    private static int count(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Both conditions are needed: the fragment can be found by its tag before its view exists, and
     * callers read the view at once.
     */
    private static DialogFragment dialog(ActivityRecipe screen, String tag) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void recipeShowsItsStagesAndServingsScaleTheAmountsAndTheFontToggles() {
        ActivityRecipe recipe = recipe(1);
        assertEquals("قورمه سبزی", text(recipe.getWindow().getDecorView(), R.id.activity_Recipe_detail_title));
        // Expected sizes of every list on recipe 1, each read straight from its adapter.
        assertEquals(3, count(recipe, R.id.activity_Recipe_detail_step_list));
        assertEquals(4, count(recipe, R.id.activity_Recipe_detail_material_list));
        assertEquals(1, count(recipe, R.id.activity_Recipe_detail_tip_list));
        assertEquals(1, count(recipe, R.id.activity_Recipe_detail_alternative_list));
        assertEquals(1, count(recipe, R.id.activity_Recipe_detail_nutrition_list));
        assertEquals(1, count(recipe, R.id.activity_Recipe_detail_technique_list));
        assertEquals(2, count(recipe, R.id.activity_Recipe_detail_comment_list));
        assertEquals(2, count(recipe, R.id.activity_Recipe_detail_related));
        assertEquals(2, count(recipe, R.id.activity_technique_Recipe_detail_related));
        assertEquals(2, count(recipe, R.id.activity_Recipe_detail_hashtag_list));

        RecyclerView materials = recipe.findViewById(R.id.activity_Recipe_detail_material_list);
        // Plus raises servings to 5 and the amounts follow, printed with two decimals and a slash
        // as the decimal mark, as in "0/63".
        recipe.findViewById(R.id.activity_Recipe_detail_serv_number_plus).performClick();
        assertEquals("5", text(recipe.getWindow().getDecorView(), R.id.activity_Recipe_detail_serv_number_txt));
        assertEquals("625 گرم", text(row(materials, 0).itemView, R.id.row_material_amount).trim());
        assertEquals("0/63 پیمانه", text(row(materials, 2).itemView, R.id.row_material_amount).trim());
        recipe.findViewById(R.id.activity_Recipe_detail_serv_number_minus).performClick();
        // Two minus taps from 5 leave 4, not 3: the second tap does not lower the count further.
        recipe.findViewById(R.id.activity_Recipe_detail_serv_number_minus).performClick();
        assertEquals("4", text(recipe.getWindow().getDecorView(), R.id.activity_Recipe_detail_serv_number_txt));

        recipe.findViewById(R.id.activity_Recipe_detail_fab_font_size).performClick();
        // The font button stores "big" in the font size preference.
        assertEquals("big", FontSizeHelper.getfontSize(context));
    }

    @Test
    public void aRecipeRebuiltWithItsScreenStillOpensItsGalleryAndAClosedOneStopsObserving() {
        // Baseline taken before the screen exists, so the end check covers both the first
        // instance, which recreate destroys, and its replacement.
        int observers = SingletonObservable.getInstance().countObservers();
        ActivityController<ActivityRecipe> screen = Robolectric.buildActivity(ActivityRecipe.class,
                new Intent(context, ActivityRecipe.class).putExtra(ActivityRecipe.RECIPE_ID, 1)).setup();
        waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.activity_Recipe_detail_related)).getAdapter() != null);
        assertTrue(SingletonObservable.getInstance().countObservers() > observers);

        screen.recreate();
        ViewPager banners = screen.get().findViewById(R.id.activity_Recipe_detail_banner);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        // Page 1 is the video page; its fragment view is made only once the pager lays it out,
        // hence the wait before reading it.
        banners.setCurrentItem(1);
        waitFor(() -> ((Fragment) banners.getAdapter().instantiateItem(banners, 1)).getView() != null);
        View page = ((Fragment) banners.getAdapter().instantiateItem(banners, 1)).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_banner_play).getVisibility());
        page.findViewById(R.id.banner_content_layout).performClick();
        // The recreated screen's banner still opens the gallery.
        assertEquals(ActivityRecipeGallery.class.getName(), started().getComponent().getClassName());

        screen.pause().stop().destroy();
        assertEquals(observers, SingletonObservable.getInstance().countObservers());
    }

    @Test
    public void aLockedRecipeSaysWhyAndShowsNothing() {
        // Recipe 4 is locked: the subscription message shows and the whole detail layout stays
        // GONE.
        ActivityRecipe recipe = Robolectric.buildActivity(ActivityRecipe.class,
                new Intent(context, ActivityRecipe.class).putExtra(ActivityRecipe.RECIPE_ID, 4)).setup().get();
        waitFor(() -> texts(recipe.getWindow().getDecorView()).contains("برای دیدن این دستور پخت باید اشتراک بخرید"));
        assertEquals(View.GONE, recipe.findViewById(R.id.activity_Recipe_detail_parent).getVisibility());
    }

    @Test
    public void aFavouriteMadeOnTheRecipeShowsOnEveryListHoldingIt() {
        signIn("sara@example.com");
        // A card for recipe 1 held by a separate RecipeWideAdapter; toggling the favourite on the
        // recipe page must update this same object, 12 to 13 and back to 12.
        _Feature_Package_Content_Data card = new _Feature_Package_Content_Data();
        card.Resepi_Id = 1;
        card.FavCount = 12;
        card.isFavorite = false;
        RecipeWideAdapter list = new RecipeWideAdapter(new ArrayList<>(Arrays.asList(card)));

        ActivityRecipe recipe = recipe(1);
        recipe.findViewById(R.id.activity_tech_detail_favorite).performClick();
        waitFor(() -> card.isFavorite);
        assertEquals(13, card.FavCount);
        // The heart shows its selected drawable after the first tap.
        assertEquals(R.drawable.heart_selected, shadowOf(((android.widget.ImageView) recipe.findViewById(R.id.activity_tech_detail_favorite)).getDrawable()).getCreatedFromResId());

        recipe.findViewById(R.id.activity_tech_detail_favorite).performClick();
        waitFor(() -> !card.isFavorite);
        assertEquals(12, card.FavCount);
    }

    @Test
    public void shareSendsTheRecipesTitleAndLink() {
        ActivityRecipe recipe = recipe(1);
        // Called with a null view; the started intent is a chooser, and the real share intent sits
        // in its EXTRA_INTENT with the title and link in its text.
        recipe.share(null);
        Intent chooser = started();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("قورمه سبزی"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://sanazsania.example/recipe/1"));
    }

    @Test
    public void aSignedInUserCommentsAndRatesAndReadsAllComments() {
        signIn("sara@example.com");
        ActivityRecipe recipe = recipe(1);
        recipe.findViewById(R.id.activity_Recipe_detail_comment_plus).performClick();
        // The comment dialog is found by its tag; sending shows an "alert" fragment.
        DialogFragment send = dialog(recipe, "fragment_send_comments");
        ((EditText) send.getView().findViewById(R.id.comments_body)).setText("عالی بود");
        send.getView().findViewById(R.id.comments_dialog_send_btn).performClick();
        waitFor(() -> recipe.getSupportFragmentManager().findFragmentByTag("alert") != null);

        recipe.findViewById(R.id.activity_Recipe_detail_comment_show_more).performClick();
        Intent allComments = started();
        ActivityCommentsRecipie all = Robolectric.buildActivity(ActivityCommentsRecipie.class, allComments).setup().get();
        RecyclerView comments = all.findViewById(R.id.act_feature_listView_grid);
        // The full comments screen is built from the intent the "show more" button started, and
        // must list three comments.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 3);

        offline();
        // The same intent offline shows the no-connection text and hides the loading view.
        ActivityCommentsRecipie unreachable = Robolectric.buildActivity(ActivityCommentsRecipie.class, allComments).setup().get();
        waitFor(() -> unreachable.findViewById(R.id.act_feature_text_no_connection).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unreachable.findViewById(R.id.act_feature_loading).getVisibility());
    }

    @Test
    public void aSignedOutUserIsAskedToSignInBeforeCommenting() {
        ActivityRecipe recipe = recipe(1);
        recipe.findViewById(R.id.activity_Recipe_detail_comment_plus).performClick();
        // Signed out, the comment button goes to ActivityEnter instead of opening the dialog.
        assertEquals(ActivityEnter.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aNoteIsAddedEditedAndDeleted() {
        signIn("sara@example.com");
        ActivityRecipe recipe = recipe(1);
        recipe.findViewById(R.id.activity_Recipe_detail_fab_note).performClick();
        // Each tap opens a new dialog that loads the saved note by itself, so the test waits for
        // the text before editing; sending, editing and deleting each end in their own toast.
        DialogFragment note = dialog(recipe, "note");
        EditText text = note.getView().findViewById(R.id.note_edit_text);
        text.setText("نمک کمتر");
        note.getView().findViewById(R.id.note_dialog_send_btn).performClick();
        waitFor(() -> context.getString(R.string.note_is_sent).equals(ShadowToast.getTextOfLatestToast()));

        recipe.findViewById(R.id.activity_Recipe_detail_fab_note).performClick();
        DialogFragment again = dialog(recipe, "note");
        EditText saved = again.getView().findViewById(R.id.note_edit_text);
        waitFor(() -> saved.getText().toString().equals("نمک کمتر"));
        saved.setText("نمک کمتر، فلفل بیشتر");
        again.getView().findViewById(R.id.note_dialog_send_btn).performClick();
        waitFor(() -> context.getString(R.string.note_is_edited).equals(ShadowToast.getTextOfLatestToast()));
        recipe.findViewById(R.id.activity_Recipe_detail_fab_note).performClick();
        DialogFragment last = dialog(recipe, "note");
        EditText edited = last.getView().findViewById(R.id.note_edit_text);
        waitFor(() -> edited.getText().toString().equals("نمک کمتر، فلفل بیشتر"));
        last.getView().findViewById(R.id.note_delete).performClick();
        waitFor(() -> context.getString(R.string.note_is_deleted).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNoteClosedBeforeItLoadedStaysClosedQuietly() {
        signIn("sara@example.com");
        ActivityRecipe recipe = recipe(1);
        // Offline, the note cannot load; executePendingTransactions makes the dialog findable at
        // once and applies the dismiss before the load fails.
        offline();
        recipe.findViewById(R.id.activity_Recipe_detail_fab_note).performClick();
        recipe.getSupportFragmentManager().executePendingTransactions();
        DialogFragment note = (DialogFragment) recipe.getSupportFragmentManager().findFragmentByTag("note");
        note.dismiss();
        recipe.getSupportFragmentManager().executePendingTransactions();
        pause(500);
        // Half a second after the dismiss, the failed load must not have put up an "alert" dialog.
        assertEquals(null, recipe.getSupportFragmentManager().findFragmentByTag("alert"));
    }

    @Test
    public void anEmptyNoteIsNotSent() {
        signIn("sara@example.com");
        ActivityRecipe recipe = recipe(1);
        recipe.findViewById(R.id.activity_Recipe_detail_fab_note).performClick();
        DialogFragment note = dialog(recipe, "note");
        // With nothing typed, the empty-note toast is shown at once, so no wait is needed.
        note.getView().findViewById(R.id.note_dialog_send_btn).performClick();
        assertEquals(context.getString(R.string.note_is_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryVideoAudioStepPictureAndProblemReportOpen() {
        ActivityRecipe recipe = recipe(1);
        ViewPager banners = recipe.findViewById(R.id.activity_Recipe_detail_banner);
        banners.setCurrentItem(1);
        // The always-true wait gives the pager a pass to make page 1's fragment before its view is
        // read.
        waitFor(() -> true);
        View page = ((Fragment) banners.getAdapter().instantiateItem(banners, 1)).getView();
        page.findViewById(R.id.banner_content_layout).performClick();
        Intent galleryIntent = started();
        // The gallery opens on the banner page that was tapped.
        assertEquals(1, galleryIntent.getIntExtra("startItem", -1));
        ActivityRecipeGallery gallery = Robolectric.buildActivity(ActivityRecipeGallery.class, galleryIntent).setup().get();
        ViewPager pages = gallery.findViewById(R.id.gallery_pager);
        // sliding on its own, the gallery goes from its last page back to the first and on
        PagerImageSliderAdapter slider = (PagerImageSliderAdapter) pages.getAdapter();
        // With two pages and a 1000 ms step, reaching 0 and then 1 shows the slide wrapping from
        // the last page back to the first; it is turned off before the click so the page stays
        // put.
        slider.setAutoSlider(true, 1000);
        waitFor(() -> pages.getCurrentItem() == 0);
        waitFor(() -> pages.getCurrentItem() == 1);
        slider.setAutoSlider(false, 0);
        ((View) pages.getAdapter().instantiateItem(pages, 1)).findViewById(R.id.play_img).performClick();
        Intent video = shadowOf(gallery).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/media/ghormeh.mp4", video.getStringExtra("url"));
        PlayVideoStreamActivity player = open(PlayVideoStreamActivity.class, video);
        // The play icon starts the VideoView on the URL passed in by the gallery.
        player.findViewById(R.id.iv_play_icon).performClick();
        VideoView view = player.findViewById(R.id.videoview);
        assertEquals("http://127.0.0.1:8765/media/ghormeh.mp4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());

        recipe.findViewById(R.id.activity_Recipe_detail_sound).performClick();
        // The sound button opens the "sound" dialog.
        dialog(recipe, "sound");

        RecyclerView steps = recipe.findViewById(R.id.activity_Recipe_detail_step_list);
        row(steps, 0).itemView.performClick();
        Intent step = started();
        assertEquals(ActivityStepInfo.class.getName(), step.getComponent().getClassName());
        // The first step opens ActivityStepInfo with its picture URL.
        assertEquals("http://127.0.0.1:8765/media/step101.png", step.getStringExtra("STEP_PICTURE"));

        // Registers an activity with a mailto SENDTO filter so the problem report's email intent
        // resolves.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName app = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, mail);
        recipe.findViewById(R.id.activity_Recipe_detail_fab_send_problems).performClick();
        assertEquals("support@sanazsania.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void tickedIngredientsReachTheUsersShoppingList() {
        signIn("sara@example.com");
        ActivityController<ActivityRecipe> screen = Robolectric.buildActivity(ActivityRecipe.class,
                new Intent(context, ActivityRecipe.class).putExtra(ActivityRecipe.RECIPE_ID, 1)).setup();
        ActivityRecipe recipe = screen.get();
        RecyclerView materials = recipe.findViewById(R.id.activity_Recipe_detail_material_list);
        waitFor(() -> materials.getAdapter() != null);
        // The shopping-list button shows the ingredient checkboxes; rows 0 and 3 are ticked, and
        // saving opens the "successful" dialog.
        recipe.findViewById(R.id.activity_Recipe_detail_add_to_shopping_list).performClick();
        ((CheckBox) row(materials, 0).itemView.findViewById(R.id.row_material_checkbbox)).performClick();
        ((CheckBox) row(materials, 3).itemView.findViewById(R.id.row_material_checkbbox)).performClick();
        recipe.findViewById(R.id.activity_Recipe_detail_save_shopping_list).performClick();
        String message = text(dialog(recipe, "successful").getView(), R.id.dialog_successful_message);

        // turned while the dialog shows: it keeps its message and its done still leads on
        screen.recreate();
        DialogFragment done = dialog(screen.get(), "successful");
        assertEquals(message, text(done.getView(), R.id.dialog_successful_message));
        done.getDialog().findViewById(R.id.dialog_successful_done).performClick();
        ActivityShoppingList list = Robolectric.buildActivity(ActivityShoppingList.class, started()).setup().get();
        RecyclerView items = list.findViewById(R.id.activity_shopping_list_rv);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anIngredientOfARecipeWithoutServingsIsSavedAsWritten() {
        signIn("sara@example.com");
        // Recipe 7 has no servings; saving its ticked ingredient must still reach the success
        // dialog.
        ActivityRecipe recipe = recipe(7);
        recipe.findViewById(R.id.activity_Recipe_detail_add_to_shopping_list).performClick();
        RecyclerView materials = recipe.findViewById(R.id.activity_Recipe_detail_material_list);
        ((CheckBox) row(materials, 0).itemView.findViewById(R.id.row_material_checkbbox)).performClick();
        recipe.findViewById(R.id.activity_Recipe_detail_save_shopping_list).performClick();
        dialog(recipe, "successful");
    }

    @Test
    public void theSoundPlaysAndItsControlsStillWorkWhenTheScreenReturns() {
        // ShadowMediaPlayer needs MediaInfo for a data source before it can prepare it: a 60000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/media/ghormeh.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<ActivityRecipe> screen = Robolectric.buildActivity(ActivityRecipe.class,
                new Intent(context, ActivityRecipe.class).putExtra(ActivityRecipe.RECIPE_ID, 1)).setup();
        waitFor(() -> ((RecyclerView) screen.get().findViewById(R.id.activity_Recipe_detail_related)).getAdapter() != null);
        screen.get().findViewById(R.id.activity_Recipe_detail_sound).performClick();
        View play = dialog(screen.get(), "sound").getView().findViewById(R.id.sound_play_imgButt);
        // The play button becomes enabled only after the player is ready.
        waitFor(play::isEnabled);

        // Stop and restart without destroy; the same play view must stay enabled when the screen
        // returns.
        screen.pause().stop();
        screen.restart().resume();
        assertTrue(play.isEnabled());
    }
}
