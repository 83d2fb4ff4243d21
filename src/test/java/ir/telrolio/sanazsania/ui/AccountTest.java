/*
 * Drives the entry screens, the older login screen, the Firebase services and the update receiver
 * under Robolectric against the server inherited from AppTest, to check accounts, push messages
 * and database updates. Sign-up and login go from the first page to a method page and then to a
 * form, all shown in activity_enter_container. Each step reads its page through page(), which
 * waits for the expected fragment first. Login state stays in the app between steps, so the
 * sign-up test signs out before it builds a second entry screen and logs in again.
 */
package ir.telrolio.sanazsania.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.MyFirebaseInstanceIDService;
import ir.telrolio.sanazsania.MyFirebaseMessagingService;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.DeviceHelper;
import ir.telrolio.sanazsania.update.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 to J34: accounts, push messages and the database update. */
public class AccountTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the view only once the fragment in activity_enter_container is of the requested type
     * and has a view. Both checks are needed because, right after a click, the container can still
     * hold the previous fragment or a new one without a view yet. The last line looks the fragment
     * up again rather than keeping a reference, since the fragment can be replaced between
     * lookups.
     */
    private static View page(ActivityEnter enter, Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(enter.getSupportFragmentManager().findFragmentById(R.id.activity_enter_container))
                && enter.getSupportFragmentManager().findFragmentById(R.id.activity_enter_container).getView() != null);
        return enter.getSupportFragmentManager().findFragmentById(R.id.activity_enter_container).getView();
    }

    /**
     * Each call builds a new ActivityEnter with FIRST_TIME set to true and runs it through
     * setup(), so it is created, started and resumed before any page is read.
     */
    private ActivityEnter enter() {
        return Robolectric.buildActivity(ActivityEnter.class,
                new Intent(context, ActivityEnter.class).putExtra("FIRST_TIME", true)).setup().get();
    }

    /**
     * The view is cast without a check, so the id must name an EditText inside the given page.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Goes first page, then the email sign-up method, then the sign-up form. Each click happens
     * only after page() has confirmed the right fragment is in place.
     */
    private View signUpForm(ActivityEnter enter) {
        page(enter, FragmentFirstPage.class).findViewById(R.id.firstPage_signup_btn).performClick();
        page(enter, FragmentSignUpMethod.class).findViewById(R.id.register_method_email_layout).performClick();
        return page(enter, FragmentSignUp.class);
    }

    /**
     * Takes the same path as signUpForm, but through the login button and the email login method,
     * ending on the login form.
     */
    private View loginForm(ActivityEnter enter) {
        page(enter, FragmentFirstPage.class).findViewById(R.id.firstPage_login_btn).performClick();
        page(enter, FragmentLoginMethod.class).findViewById(R.id.login_method_email_layout).performClick();
        return page(enter, FragmentLogin.class);
    }

    @Test
    public void aNewUserSignsUpSignsOutAndSignsInAgain() {
        ActivityEnter enter = enter();
        View form = signUpForm(enter);
        type(form, R.id.signUp_name_etxt, "مینا");
        type(form, R.id.signUp_email_etxt, "mina@example.com");
        type(form, R.id.signUp_phone_etxt, "09121234567");
        type(form, R.id.signUp_password_eTxt, "pass123");
        form.findViewById(R.id.signUp_applay_txt).performClick();
        // The entry activity finishing is the sign that sign-up succeeded. The user id is read
        // only after that, so it belongs to the new account.
        waitFor(enter::isFinishing);
        String user = AuthenticateHelper.getUserId(context);
        assertTrue(AuthenticateHelper.IsUserReigisterd(context));
        // getNextStartedActivity returns the intent the entry screen started, which must open
        // ActivityFeature.
        assertEquals(ActivityFeature.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());

        // Signing out must clear the login type, so the second entry screen starts as it would for
        // a visitor.
        MyApplication.login.signOut(context);
        assertNull(MyApplication.login.getLoginType(context));

        // A fresh entry screen is built because the first one is already finishing.
        ActivityEnter again = enter();
        View login = loginForm(again);
        type(login, R.id.login_username_etxt, "mina@example.com");
        type(login, R.id.login_password_eTxt, "pass123");
        login.findViewById(R.id.login_applay_btn).performClick();
        waitFor(again::isFinishing);
        // Logging in with the same email and password must bring back the id stored after sign-up,
        // which shows that both steps reached one account.
        assertEquals(user, AuthenticateHelper.getUserId(context));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        // The account is added on the test server, so the login below fails only because of the
        // password.
        server.addAccount("sara@example.com", "secret1", "سارا", "09120000000");
        ActivityEnter enter = enter();
        View login = loginForm(enter);
        type(login, R.id.login_username_etxt, "sara@example.com");
        type(login, R.id.login_password_eTxt, "wrong");
        login.findViewById(R.id.login_applay_btn).performClick();
        // The failure toast comes after the server replies, so the test waits for it. A refused
        // login must neither close the screen nor mark the user as registered.
        waitFor(() -> context.getString(R.string.Error_login_method_Sanaz_auto_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(enter.isFinishing());
        assertFalse(AuthenticateHelper.IsUserReigisterd(context));
    }

    @Test
    public void anInvalidEmailIsNotSentForSignUpAndAnUnreachableServerIsTold() {
        View form = signUpForm(enter());
        type(form, R.id.signUp_name_etxt, "مینا");
        type(form, R.id.signUp_email_etxt, "mina.example.com");
        type(form, R.id.signUp_phone_etxt, "09121234567");
        type(form, R.id.signUp_password_eTxt, "pass123");
        form.findViewById(R.id.signUp_applay_txt).performClick();
        // An email without "@" is rejected on the device. The toast is already there when the
        // click returns, so it is checked without waiting.
        assertEquals(context.getString(R.string.enter_email_correctly), ShadowToast.getTextOfLatestToast());

        type(form, R.id.signUp_email_etxt, "mina@example.com");
        // With the email corrected but the network off, the request fails, and the error toast
        // appears only later, hence the wait.
        offline();
        form.findViewById(R.id.signUp_applay_txt).performClick();
        waitFor(() -> context.getString(R.string.error_receive_data).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backReturnsBetweenPagesAndUseWithoutSignUpGoesHome() {
        ActivityEnter enter = enter();
        page(enter, FragmentFirstPage.class).findViewById(R.id.firstPage_login_btn).performClick();
        // Back on the login method page must return to the first page, where the no-sign-up link
        // can then be clicked.
        page(enter, FragmentLoginMethod.class).findViewById(R.id.login_method_back).performClick();
        page(enter, FragmentFirstPage.class).findViewById(R.id.firstPage_NoSignUp_txt).performClick();
        // Using the app without signing up must record that choice, close the entry screen and
        // open ActivityFeature.
        assertTrue(AuthenticateHelper.isNoSignUpUsage(context));
        assertTrue(enter.isFinishing());
        assertEquals(ActivityFeature.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleSignInHandsOverToGoogle() {
        ActivityEnter enter = enter();
        page(enter, FragmentFirstPage.class).findViewById(R.id.firstPage_login_btn).performClick();
        page(enter, FragmentLoginMethod.class).findViewById(R.id.login_method_google_layout).performClick();
        Intent google = shadowOf(enter).getNextStartedActivity();
        // The started intent's class must be in Google's sign-in package. The test checks only the
        // hand-over, not a finished sign-in.
        assertTrue(google.getComponent().getClassName().startsWith("com.google.android.gms.auth.api.signin"));
        // Google's client checks for Play services and, finding none here, says so in its dialog
        waitFor(() -> enter.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog") != null);
    }

    @Test
    public void theOlderLoginScreenSignsInThroughLoginFreeAndOpensSignUp() {
        server.addAccount("sara@example.com", "secret1", "سارا", "09120000000");
        // The older login screen uses editText for the email, editText2 for the password and
        // imageView2 as the submit button. A good login finishes the screen and shows a literal
        // welcome toast.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.editText)).setText("sara@example.com");
        ((TextView) login.findViewById(R.id.editText2)).setText("secret1");
        login.findViewById(R.id.imageView2).performClick();
        waitFor(login::isFinishing);
        assertEquals("خوش آمدید", ShadowToast.getTextOfLatestToast());

        ActivityLogin other = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // view2 on a second login screen opens sign-up. Finding signUp_email_etxt in it confirms
        // the sign-up layout was inflated.
        other.findViewById(R.id.view2).performClick();
        ActivitySignUp signUp = next(other, ActivitySignUp.class);
        waitFor(() -> signUp.findViewById(R.id.signUp_email_etxt) != null);
    }

    @Test
    public void aPushMessageOpensItsRecipeWhichReportsItSeenAndANewTokenIsSent() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "دستور تازه");
        data.put("body", "قورمه سبزی را ببینید");
        // DataKind "Resepi" marks the push as a recipe. Value "1" must come back as the recipe id
        // in the notification's intent, and Id "77" is the number the recipe screen reports to the
        // server as seen.
        data.put("DataKind", "Resepi");
        data.put("Value", "1");
        data.put("Id", "77");
        // onMessageReceived is called directly on a service that Robolectric set up, with "server"
        // as the sender of the message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data, null));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification posted, and this test posts no other one before it.
        Notification push = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("دستور تازه", shadowOf(push).getContentTitle().toString());
        // getSavedIntent reads the intent held by the notification's PendingIntent without firing
        // it. The test then opens the recipe from that intent itself.
        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(1, open.getIntExtra(ActivityRecipe.RECIPE_ID, -1));
        Robolectric.buildActivity(ActivityRecipe.class, open).setup();
        // Only after the recipe screen opens does "77" appear among the server's seen
        // notifications.
        waitFor(() -> server.seenNotifications().contains("77"));

        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // A token refresh must send the current Firebase token, and the server must store it under
        // this device's id.
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(server.tokens().get(DeviceHelper.GetDeviceID(context))));
    }

    @Test
    public void aNewerDatabaseIsAnnouncedFetchedAndRecorded() {
        // With version 2.5 on the server, a connectivity broadcast to Receiver must lead to
        // notification 1 announcing the update.
        server.setDatabaseVersion(2.5f);
        new Receiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        Intent open = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, open).setup().get();
        // The update screen opened from that notification must store "2.5" as DATABASE_VERSION in
        // the SYSTEM preferences before it shows update_done.
        waitFor(() -> "2.5".equals(context.getSharedPreferences("SYSTEM", 0).getString("DATABASE_VERSION", null)));
        assertEquals(context.getString(R.string.update_done), ((TextView) update.findViewById(R.id.activity_update_message)).getText().toString());
        // The date of the last update is stored as year/month/day, and the regex accepts only a
        // four-digit year that begins with 14.
        assertTrue(context.getSharedPreferences("DATABASE", 0).getString("LAST_DATE_UPDATE", "").matches("14\\d\\d/\\d+/\\d+"));
    }
}
