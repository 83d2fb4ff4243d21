/*
 * Exercises the paid paths: buying through ActivityBazaar against a billing service bound in the
 * test, the drawer's cancel of a LoginType.Charkhune subscription, the operator number,
 * subscription, deactivation and activation-code screens against a ChargingServer, and how
 * InAppFacadeActivity reacts to incoming SMS. billingService() makes a bind to a given action and
 * package reach BillingStandInService, and store() plays out the activity the buying screen starts
 * for a result and hands its answer back. Each test gets a reset ChargingServer, and after each
 * one the paid flag is cleared and MyApplication.login is put back, because tests change both.
 */
package ir.telrolio.sanazsania.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.provider.Telephony;
import android.view.View;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.BillingStandInActivity;
import com.android.vending.billing.BillingStandInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import backend.ChargingServer;
import ir.telrolio.sanazsania.AppTest;
import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.Irancell.IrancellCharkhuneSDKActivity;
import ir.telrolio.sanazsania.Irancell.IrancellDeactiveAcrivity;
import ir.telrolio.sanazsania.Irancell.IrancellEnterActivationCodeActivity;
import ir.telrolio.sanazsania.Irancell.IrancellEnterNumberActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelperCharkhoone;
import ir.telrolio.sanazsania.login.Login;
import ir.telrolio.sanazsania.login.LoginIrancell;
import ir.telrolio.sanazsania.login.LoginType;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J35 to J37: the Bazaar purchase, the operator subscription screens and the payment SMS. */
public class PurchaseTest extends AppTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit makes the instance for each test, so it holds the login object as it was
     * before that test swaps it.
     */
    final Login bazaar = MyApplication.login;
    ChargingServer charging;

    @Before
    public void startCharging() {
        // reset() runs before every test so each one starts from the same server state, with
        // charging off until a test turns it on.
        charging = ChargingServer.start();
        charging.reset();
    }

    @After
    public void nothingPaid() {
        // Clears the paid flag and restores the saved login, undoing setPaid(true) and the swap to
        // LoginIrancell.
        BillingStandInService.setPaid(false);
        MyApplication.login = bazaar;
    }

    /** The store's billing service, as this device would have it installed. */
    private void billingService(String action, String pkg) {
        // Two registrations are needed: the binder mapping answers bindService for this intent,
        // and the ResolveInfo lets a lookup of the intent find a service in the package.
        Intent intent = new Intent(action).setPackage(pkg);
        IBinder binder = Robolectric.setupService(BillingStandInService.class).onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(pkg, BillingStandInService.class.getName()), binder);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = pkg;
        info.serviceInfo.name = BillingStandInService.class.getName();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The store's buy screen that the purchase screen opened, run to its answer. */
    private static void store(Activity buy) {
        // Waits for the buying screen to start its store activity for a result, then clears the
        // started queue so later started() checks don't see it.
        waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult store = shadowOf(buy).getNextStartedActivityForResult();
        shadowOf(buy).clearNextStartedActivities();
        Activity pay = Robolectric.buildActivity(BillingStandInActivity.class, store.intent).setup().get();
        // The BillingStandInActivity's result code and data are delivered back through
        // receiveResult, which runs the buying screen's onActivityResult.
        shadowOf(buy).receiveResult(store.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /**
     * Builds a fresh home screen on each call and taps the locked card (row 4, card 1), so a
     * second call after a purchase shows where the card leads now.
     */
    private Intent tapLockedCard() {
        context.getSharedPreferences("initial", 0).edit().putBoolean("category", true).commit();
        ActivityFeature home = Robolectric.buildActivity(ActivityFeature.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.act_feature_listView_grid);
        waitFor(() -> feed.getAdapter() != null);
        RecyclerView popular = row(feed, 4).itemView.findViewById(R.id.row_feature_recipe_recyclerview);
        row(popular, 1).itemView.performClick();
        return started();
    }

    @Test
    public void unpaidTheBazaarFlowSaysWhyAndTheRecipeStaysLocked() {
        signIn("sara@example.com");
        billingService(ActivityBazaar.BILLING_ACTION, ActivityBazaar.BILLING_PACKAGE);
        ActivityBazaar buy = Robolectric.buildActivity(ActivityBazaar.class, tapLockedCard()).setup().get();
        store(buy);
        // Unpaid, the store answers as a user cancel: the screen finishes with that toast, billing
        // is not registered and the card still leads to ActivityBazaar.
        waitFor(buy::isFinishing);
        assertEquals(context.getString(R.string.BILLING_RESPONSE_RESULT_USER_CANCELED), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.login.isUserRegisteredBilling(context));
        assertEquals(ActivityBazaar.class.getName(), tapLockedCard().getComponent().getClassName());
    }

    @Test
    public void theDrawerCancelsACharkhuneSubscriptionAndSignsOut() {
        // The login type and purchase token are set before the screen is built, so the drawer
        // shows its deactivate view.
        MyApplication.login.setLoginType(context, LoginType.Charkhune);
        ServerHelperCharkhoone.getInstance(context).setTokenPurchase("token-1");
        ActivityFeature home = Robolectric.buildActivity(ActivityFeature.class).setup().get();
        android.view.View cancel = home.findViewById(R.id.fragment_charkhoone_deactive);
        assertEquals(android.view.View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Signing out leaves no login type, and the app goes on to ActivitySplash.
        waitFor(() -> MyApplication.login.getLoginType(context) == null);
        assertEquals(ActivitySplash.class.getName(), started().getComponent().getClassName());

        // the reply may come after the screen has closed
        MyApplication.login.setLoginType(context, LoginType.Charkhune);
        ActivityController<ActivityFeature> closing = Robolectric.buildActivity(ActivityFeature.class).setup();
        closing.get().findViewById(R.id.fragment_charkhoone_deactive).performClick();
        // The screen is destroyed right after the tap, so the sign-out must still happen when the
        // reply arrives later.
        closing.pause().stop().destroy();
        waitFor(() -> MyApplication.login.getLoginType(context) == null);
        assertEquals(ActivitySplash.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void paidTheBazaarPurchaseIsRegisteredAndTheCardOpens() {
        signIn("sara@example.com");
        billingService(ActivityBazaar.BILLING_ACTION, ActivityBazaar.BILLING_PACKAGE);
        // Paid before buying: the purchase is recorded as LoginType.BAZAAR and the same card now
        // opens ActivityRecipe.
        BillingStandInService.setPaid(true);
        ActivityBazaar buy = Robolectric.buildActivity(ActivityBazaar.class, tapLockedCard()).setup().get();
        store(buy);
        waitFor(buy::isFinishing);
        assertEquals(LoginType.BAZAAR, MyApplication.login.getLoginType(context));

        assertEquals(ActivityRecipe.class.getName(), tapLockedCard().getComponent().getClassName());
    }

    @Test
    public void operatorScreensRunToTheChargingServersAnswer() {
        // Swapped for this test only; nothingPaid() restores the saved login.
        MyApplication.login = new LoginIrancell();
        IrancellEnterNumberActivity number = Robolectric.buildActivity(IrancellEnterNumberActivity.class).setup().get();
        TextView field = number.findViewById(R.id.activity_irancell_enter_number_edittext);
        // A four-digit number is rejected with the count error on the TextInputLayout; the
        // eleven-digit one is saved as the user's phone and opens IrancellCharkhuneSDKActivity.
        field.setText("0912");
        number.findViewById(R.id.activity_irancell_enter_number_button).performClick();
        assertEquals(context.getString(R.string.phone_number_count_incorrect),
                ((TextInputLayout) number.findViewById(R.id.activity_irancell_enter_number_edittext_layout)).getError().toString());

        field.setText("09121234567");
        number.findViewById(R.id.activity_irancell_enter_number_button).performClick();
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        Intent charkhune = shadowOf(number).getNextStartedActivity();
        assertEquals(IrancellCharkhuneSDKActivity.class.getName(), charkhune.getComponent().getClassName());
        assertEquals("09121234567", AuthenticateHelper.getUserPhone(context));

        // The subscription screen binds a second billing service under its own action and package;
        // unpaid, it finishes with the user-canceled toast.
        billingService("net.melsafen.jhub.InAppBillingService", "net.melsafen.jhub.charkhune");
        IrancellCharkhuneSDKActivity sdk = Robolectric.buildActivity(IrancellCharkhuneSDKActivity.class, charkhune).setup().get();
        store(sdk);
        waitFor(sdk::isFinishing);
        assertEquals(context.getString(R.string.BILLING_RESPONSE_RESULT_USER_CANCELED), ShadowToast.getTextOfLatestToast());

        IrancellDeactiveAcrivity deactivate = Robolectric.buildActivity(IrancellDeactiveAcrivity.class).setup().get();
        // "Yes" on a number that is not subscribed only toasts; "No" leads on to the
        // activation-code screen.
        deactivate.findViewById(R.id.activity_deactivate_yes).performClick();
        waitFor(() -> "این شماره عضو سرویس نیست".equals(ShadowToast.getTextOfLatestToast()));
        deactivate.findViewById(R.id.activity_deactivate_no).performClick();
        waitFor(() -> shadowOf(deactivate).peekNextStartedActivity() != null);
        IrancellEnterActivationCodeActivity code = Robolectric.buildActivity(IrancellEnterActivationCodeActivity.class,
                shadowOf(deactivate).getNextStartedActivity()).setup().get();
        ((TextView) code.findViewById(R.id.activity_activation_code_edittext)).setText(charging.approveCode("09121234567"));
        code.findViewById(R.id.activity_activation_code_submit).performClick();
        waitFor(() -> "اعتبار کافی نیست؛ هزینه اشتراک کسر نشد".equals(ShadowToast.getTextOfLatestToast()));

        // once the operator charges, the new number, with no account yet, is subscribed
        charging.setCharging(true);
        code.findViewById(R.id.activity_activation_code_submit).performClick();
        // A user id appears only once the sign-in finishes; the login type is then SMS and the
        // home screen is started.
        waitFor(() -> AuthenticateHelper.getUserId(context) != null);
        assertEquals(LoginType.SMS, MyApplication.login.getLoginType(context));
        assertEquals(ActivityFeature.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    /** An SMS-DELIVER PDU with a 7-bit text. */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The length byte counts address digits, not the bytes that follow.
        out.write(sender.length());
        out.write(0x81);
        // An odd digit count is padded with F so digits pair up, and each pair is written with its
        // two digits swapped: "738222" gives 0x37, 0x28, 0x22, and "9830001" becomes "9830001F",
        // giving 0x89, 0x03, 0x00, 0xF1.
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0x00);
        out.write(0x00);
        for (int i = 0; i < 7; i++)
            out.write(0x11);
        // Text length in characters (septets), not in packed bytes.
        out.write(text.length());
        // Each character's low 7 bits are appended above the bits already held and full bytes
        // leave low end first: "ab" puts 0x61 in 7 bits, adds 0x62 << 7 to make 0x3161 in 14 bits,
        // writes 0x61 and keeps 0x31 in 6 bits. Fewer than 8 bits remain before each OR, so value
        // never exceeds 15 bits.
        int bits = 0, value = 0;
        for (char c : text.toCharArray()) {
            value |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(value & 0xff);
                value >>>= 8;
                bits -= 8;
            }
        }
        // Leftover bits go out as a final partial byte, 0x31 in the "ab" example.
        if (bits > 0)
            out.write(value & 0xff);
        return out.toByteArray();
    }

    private void sms(String sender, String text) {
        // The broadcast carries the PDUs and the "3gpp" format in the extras the platform's SMS
        // receiving uses; the always-true wait gives the broadcast's queued handling a pass before
        // the caller reads the screen.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{pdu(sender, text)});
        sms.putExtra("format", "3gpp");
        context.sendBroadcast(sms);
        waitFor(() -> true);
    }

    @Test
    public void aPaymentSmsHandsItsCodeToTheInAppScreen() {
        InAppFacadeActivity inApp = Robolectric.buildActivity(InAppFacadeActivity.class).setup().get();
        View screen = inApp.findViewById(android.R.id.content);
        // Neither of the first two shows a code: the operator word from another sender is not
        // enough, and sender 738222 without the word is not enough either.
        sms("9830001", "IranCell code 11111");
        sms("738222", "code 22222");
        assertEquals(Collections.emptyList(), texts(screen));
        // the Charkhune sign-in number's code needs no operator word
        sms("500014441444", "code 33333");
        assertEquals(Collections.singletonList("33333"), texts(screen));
        sms("738222", "IranCell code 48213");
        // The later code replaces the earlier one, so the screen still holds a single text.
        assertEquals(Collections.singletonList("48213"), texts(screen));
    }
}
