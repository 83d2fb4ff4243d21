/*
 * Tests of app start under Robolectric: splash routing on a first and a later run, the help pager
 * and icon guide, the update check's two dialogs, and the timer button. The update tests first
 * clear the app's stored update reply and rerun its onCreate against a chosen server version. Then
 * they open a screen and poll for the dialog fragment by tag. A screen is turned by recreating it
 * through its controller, and the dialog must come back with the same message.
 */
package ir.telrolio.sanazsania;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ir.telrolio.sanazsania.helper.Timer;
import ir.telrolio.sanazsania.ui.ActivityFeature;
import ir.telrolio.sanazsania.ui.ActivityHelp;
import ir.telrolio.sanazsania.ui.ActivityHelpIcon;
import ir.telrolio.sanazsania.ui.ActivitySplash;
import ir.telrolio.sanazsania.ui.ActivityTimerCounting;
import ir.telrolio.sanazsania.ui.DialogAlert;
import ir.telrolio.sanazsania.ui.DialogeYesNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 to J04: the start, help, the update check and the timer button. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsHelpWhoseExitOpensHomeAndLaterRunsGoHome() {
        Context context = RuntimeEnvironment.getApplication();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // next asserts that the splash started help and builds it; on a first run the splash also
        // finishes.
        ActivityHelp help = next(splash, ActivityHelp.class);
        assertTrue(splash.isFinishing());

        help.findViewById(R.id.act_help_exit).performClick();
        next(help, ActivityFeature.class);
        // The flag is read with true as its default, so false proves that leaving help wrote it;
        // that is why the later splash goes straight to the feature screen.
        assertFalse(context.getSharedPreferences("Profile", 0).getBoolean("FIRST_TIME_ENTERING", true));

        ActivitySplash later = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        next(later, ActivityFeature.class);
    }

    @Test
    public void helpPagesThroughItsElevenPagesAndTheIconGuideCloses() {
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        ViewPager pager = help.findViewById(R.id.viewpager);
        // Eleven pages; the first visible text in the pager must contain the expected word.
        assertEquals(11, pager.getAdapter().getCount());
        assertTrue(texts(pager).get(0).contains("خانه"));

        ActivityHelpIcon guide = Robolectric.buildActivity(ActivityHelpIcon.class).setup().get();
        guide.findViewById(R.id.activity_back).performClick();
        assertTrue(guide.isFinishing());
    }

    /** The app checks for an update at its start; the reply shows on the screens after the splash. */
    private DialogFragment updateDialogOn(Class<? extends TenthActivity> screen, String tag) {
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TenthActivity activity = Robolectric.buildActivity(screen).setup().get();
        // The dialog appears only after the update reply reaches the screen, so its tag is polled
        // instead of checked once.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void restartWithServerVersion(String version, String forceBelow) {
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The pair decides the dialog: 2.0 with 2.0 gives the alert and 1.5 with 1.0 the yes/no
        // question, as the tests below expect.
        server.setLatestVersion(version, forceBelow);
        // Clearing the reply and rerunning onCreate repeats the start-up check; waiting for a new
        // reply keeps a screen from opening before it arrives.
        app.updateResponse = null;
        app.onCreate();
        waitFor(() -> app.updateResponse != null);
    }

    @Test
    public void forcedUpdateAlertsOpensTheLinkAndRepeats() {
        restartWithServerVersion("2.0", "2.0");
        DialogFragment alert = updateDialogOn(ActivityHelpIcon.class, "alert");
        assertTrue(alert instanceof DialogAlert);
        // After 1.5 seconds of looper time only one fragment may be present, so the alert was not
        // added again in the meantime.
        long later = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(1, alert.getFragmentManager().getFragments().size());
        alert.getDialog().findViewById(R.id.dialog_alert_done).performClick();
        // The done button must open the store link as a VIEW intent.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/sanazsania", store.getDataString());

        // The forced alert shows again on the next screen opened.
        assertTrue(updateDialogOn(ActivityHelpIcon.class, "alert") instanceof DialogAlert);
    }

    @Test
    public void optionalUpdateAsksOnceAndYesOpensTheLink() {
        restartWithServerVersion("1.5", "1.0");
        DialogFragment ask = updateDialogOn(ActivityHelpIcon.class, "yes_no");
        assertTrue(ask instanceof DialogeYesNo);
        ask.getDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("https://store.example/sanazsania",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // After yes the app drops its update reply, so no later screen asks again.
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).updateResponse);
    }

    @Test
    public void updateDialogsOutlastTurningTheScreen() {
        restartWithServerVersion("1.5", "1.0");
        // Yes must still work on the dialog rebuilt after turning.
        turnedDialog("yes_no", R.id.dialog_successful_message).getDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("https://store.example/sanazsania",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The same check for the forced alert and its done button.
        restartWithServerVersion("2.0", "2.0");
        turnedDialog("alert", R.id.dialog_alert_message).getDialog().findViewById(R.id.dialog_alert_done).performClick();
        assertEquals("https://store.example/sanazsania",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The dialog a screen shows, after the screen was turned, with the message it showed before. */
    private DialogFragment turnedDialog(String tag, int message) {
        ActivityController<ActivityHelpIcon> screen = Robolectric.buildActivity(ActivityHelpIcon.class).setup();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The message is read before turning and compared afterwards; recreate destroys and
        // rebuilds the activity as a rotation does.
        String shown = text(((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(tag)).getView(), message);
        screen.recreate();
        // The rebuilt screen may show the dialog a moment later, so it is awaited again.
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(shown, text(dialog.getView(), message));
        return dialog;
    }

    @Test
    public void timerButtonShowsOnEveryScreenWhileATimerRunsAndOpensIt() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityHelpIcon idle = Robolectric.buildActivity(ActivityHelpIcon.class).setup().get();
        // Without a running timer the floating timer button stays hidden.
        assertEquals(View.GONE, idle.findViewById(R.id.timer_fab).getVisibility());

        // After a timer is started through the helper, the screen built next shows the button.
        Timer.startTimer(60000, "قورمه سبزی", 1, context);
        ActivityHelpIcon screen = Robolectric.buildActivity(ActivityHelpIcon.class).setup().get();
        View fab = screen.findViewById(R.id.timer_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Tapping it must start the counting screen.
        fab.performClick();
        assertEquals(ActivityTimerCounting.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
