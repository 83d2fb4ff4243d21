/*
 * Drives the shopping list, timer and settings screens under Robolectric, checking what they show
 * and what they store. Helpers build a signed-in user's server items, open the shopping list once
 * its rows or empty notice appear, read row titles and open the add dialog. The timer tests read
 * state back through Timer's static getters, and they fire the scheduled alarm through the shadow
 * AlarmManager. The settings test checks the values written to the "FONT" shared preferences.
 */
package ir.telrolio.sanazsania.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.Timer;
import ir.telrolio.sanazsania.model.MaterialShopListPachage;
import ir.telrolio.sanazsania.model.MaterialShopPackage;
import ir.telrolio.sanazsania.service.TimerReciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 to J30: the shopping list, the timer and the settings. */
public class ToolsTest extends AppTest {
    /**
     * Application context shared by every test here, used for ServerHelper, system services,
     * strings and preferences.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one server-side shopping item; recipe and material ids are passed straight through,
     * and the amount is free text.
     */
    private static MaterialShopPackage item(int user, int recipe, int material, String amount) {
        MaterialShopPackage item = new MaterialShopPackage();
        item.UserId = user;
        item.RecepiId = recipe;
        item.MaterialId = material;
        item.Amount = amount;
        return item;
    }

    /**
     * Opens the list and blocks until it has settled: with 0 materials it waits for the
     * empty-state container to become visible, otherwise for the adapter to exist and hold exactly
     * that many rows. Callers must pass the row count they expect, or the wait never ends.
     */
    private ActivityShoppingList shoppingList(int materials) {
        ActivityShoppingList list = Robolectric.buildActivity(ActivityShoppingList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_shopping_list_rv);
        if (materials == 0)
            waitFor(() -> list.findViewById(R.id.activity_shopping_list_no_item_container).getVisibility() == View.VISIBLE);
        else
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == materials);
        return list;
    }

    /**
     * Reads the title text of the top-level row at the given adapter position.
     */
    private static String title(ActivityShoppingList list, int position) {
        return ((TextView) row(list.findViewById(R.id.activity_shopping_list_rv), position).itemView
                .findViewById(R.id.row_shopping_list_title)).getText().toString();
    }

    /**
     * The add dialog lives in the framework fragment manager, not the support one, so it is found
     * there by its tag after the click handler runs.
     */
    private android.app.DialogFragment addDialog(ActivityShoppingList list) {
        list.add_user_shopping_list(null);
        waitFor(() -> list.getFragmentManager().findFragmentByTag("sh_dialog_fragment") != null);
        return (android.app.DialogFragment) list.getFragmentManager().findFragmentByTag("sh_dialog_fragment");
    }

    @Test
    public void shoppingListMergesTheServersItemsWithPersonalOnesKeepsACopyRemovesAndShares() {
        int user = signIn("sara@example.com");
        MaterialShopListPachage items = new MaterialShopListPachage();
        // Two items for the signed-in user under recipes 1 and 2, posted with no callback before
        // the screen opens.
        items.Items = new ArrayList<>(Arrays.asList(item(user, 1, 1001, "500 گرم"), item(user, 2, 2002, "3 پیمانه")));
        ServerHelper.getInstance(context).addToShoppingList(new Gson().toJson(items), null);
        ActivityShoppingList list = shoppingList(2);

        // Adds a personal item, so the list should grow from the 2 server rows to 3.
        android.app.DialogFragment add = addDialog(list);
        ((EditText) add.getDialog().findViewById(R.id.sh_dialog_item_the_basics_name)).setText("نان");
        ((EditText) add.getDialog().findViewById(R.id.sh_dialog_item_the_basics_amount)).setText("2 عدد");
        add.getDialog().findViewById(R.id.sh_dialog_add_to_list).performClick();
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.activity_shopping_list_rv)).getAdapter().getItemCount() == 3);

        list.findViewById(R.id.activity_shopping_list_select).performClick();
        // Each top-level row holds its own RecyclerView of materials; the first material of row 0
        // is picked while selection mode is on.
        RecyclerView rice = row(list.findViewById(R.id.activity_shopping_list_rv), 0).itemView.findViewById(R.id.row_shopping_list_materials);
        row(rice, 0).itemView.performClick();
        list.findViewById(R.id.activity_shopping_list_remove).performClick();
        // The confirmation is a support-library dialog, unlike the add dialog, so it is looked up
        // in the support fragment manager under "yes_no".
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("yes_no") != null);
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("yes_no")).getDialog().findViewById(R.id.dialog_yes).performClick();
        // After removal, 3 rows become 2 and the first row's title is checked.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.activity_shopping_list_rv)).getAdapter().getItemCount() == 2);
        assertEquals("برنج", title(list, 0));

        list.share(null);
        // The share call starts a chooser, so the text is read from the Intent wrapped in its
        // EXTRA_INTENT.
        String text = ((Intent) shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("برنج") && text.contains("نان"));

        // With this property set, a freshly opened list is still expected to show 2 rows, with the
        // personal item at position 1. The finally block clears the property so no later test
        // inherits it.
        System.setProperty("sanazsania.server", "http://127.0.0.1:9/");
        try {
            ActivityShoppingList offline = shoppingList(2);
            assertEquals("نان", title(offline, 1));
        } finally {
            System.clearProperty("sanazsania.server");
        }
    }

    @Test
    public void anEmptyPersonalItemIsRefused() {
        signIn("sara@example.com");
        ActivityShoppingList list = shoppingList(0);
        // Submits the add dialog with both fields left empty.
        addDialog(list).getDialog().findViewById(R.id.sh_dialog_add_to_list).performClick();
        assertEquals(context.getString(R.string.please_enter_info_correctly), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerCountsDownPausesResumesResetsAndItsAlarmTellsTheEnd() {
        Intent preview = new Intent(context, ActivityTimer.class).putExtra("RECIPE_TIME", 90)
                .putExtra("RECIPE_NAME", "قورمه سبزی").putExtra("RECIPE_ID", 1);
        // RECIPE_TIME is read as minutes: 90 is shown as "01:30:00" before counting starts.
        ActivityTimer timer = Robolectric.buildActivity(ActivityTimer.class, preview).setup().get();
        assertEquals("01:30:00", ((TextView) timer.findViewById(R.id.time_hour_min_sec)).getText().toString());
        timer.findViewById(R.id.act_timer_btn_start_cook_containers).performClick();
        ActivityTimerCounting counting = next(timer, ActivityTimerCounting.class);

        View play = counting.findViewById(R.id.btn_play_pause_container);
        // The same button toggles the state: STOPPED to RUNNING, then PAUSED, then RUNNING again.
        // The restart button returns the timer to STOPPED.
        play.performClick();
        assertEquals(Timer.TimerStatus.RUNNING, Timer.getTimerStatus(context));
        play.performClick();
        assertEquals(Timer.TimerStatus.PAUSED, Timer.getTimerStatus(context));
        play.performClick();
        assertEquals(Timer.TimerStatus.RUNNING, Timer.getTimerStatus(context));
        counting.findViewById(R.id.btn_start_again_container).performClick();
        assertEquals(Timer.TimerStatus.STOPPED, Timer.getTimerStatus(context));

        play.performClick();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm end = shadowOf(alarms).peekNextScheduledAlarm();
        // Starting from STOPPED schedules the end alarm a full 90 × 60 × 1000 = 5,400,000 ms
        // ahead, give or take 5000 ms for the time the test itself takes.
        assertEquals(90 * 60 * 1000, end.triggerAtTime - System.currentTimeMillis(), 5000);
        // Firing the alarm should post TimerReciver's notification carrying the recipe name and
        // leave the timer STOPPED.
        shadowOf(alarms).fireAlarm(end);
        waitFor(() -> true);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = shadowOf(notifications).getNotification(TimerReciver.NOTIFICATION_ID);
        assertEquals("قورمه سبزی", shadowOf(alarm).getContentText().toString());
        assertEquals(Timer.TimerStatus.STOPPED, Timer.getTimerStatus(context));
    }

    @Test
    public void aRunningTimerOutlastsTurningTheScreenAndAPausedOneKeepsAndShowsItsTimeLeft() throws Exception {
        Intent countdown = new Intent(context, ActivityTimerCounting.class).putExtra("RECIPE_TIME", 90)
                .putExtra("RECIPE_NAME", "قورمه سبزی").putExtra("RECIPE_ID", 1);
        ActivityController<ActivityTimerCounting> screen = Robolectric.buildActivity(ActivityTimerCounting.class, countdown).setup();
        screen.get().findViewById(R.id.btn_play_pause_container).performClick();
        // Recreating the activity must not change the timer's state.
        screen.recreate();
        assertEquals(Timer.TimerStatus.RUNNING, Timer.getTimerStatus(context));

        screen.get().findViewById(R.id.btn_play_pause_container).performClick();
        assertEquals(Timer.TimerStatus.PAUSED, Timer.getTimerStatus(context));
        long left = Timer.getRemainingTimeInMiliSecond(context);
        // While paused, the remaining time stays fixed across a 1100 ms wait.
        pause(1100);
        assertEquals(left, Timer.getRemainingTimeInMiliSecond(context));
        // Opened without extras, the screen is still expected to show the stored remaining time,
        // formatted by its own miliSecondToText.
        ActivityTimerCounting reopened = Robolectric.buildActivity(ActivityTimerCounting.class).setup().get();
        assertEquals(reopened.miliSecondToText(left), ((TextView) reopened.findViewById(R.id.time_hour_min_sec)).getText().toString());
    }

    @Test
    public void settingsSaveTheFontSizeLineSpacingAndFontType() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        waitFor(() -> settings.findViewById(R.id.activity_setting_seekbar) != null);
        ((SeekBar) settings.findViewById(R.id.activity_setting_seekbar)).setProgress(10);
        ((RadioGroup) settings.findViewById(R.id.activity_setting_line_space)).check(R.id.radio3);
        settings.findViewById(R.id.activity_setting_font).performClick();
        // Clicking the font field opens a list popup, reached through the application shadow's
        // latest ListPopupWindow.
        ListView fonts = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // The row view that the adapter builds for position 5 is clicked.
        fonts.getAdapter().getView(5, null, fonts).performClick();

        // The test expects seek progress 10 to store SIZE 22, radio3 to store LINE_SPACE 3, and
        // list position 5 to store FONT_TYPE 6. The chosen font's name must also appear in the
        // font field.
        assertEquals(22, context.getSharedPreferences("FONT", 0).getInt("SIZE", 0));
        assertEquals(3, context.getSharedPreferences("FONT", 0).getInt("LINE_SPACE", 0));
        assertEquals(6, context.getSharedPreferences("FONT", 0).getInt("FONT_TYPE", 0));
        assertEquals("ایران سنس نازک", ((TextView) settings.findViewById(R.id.activity_setting_font)).getText().toString());
    }
}
