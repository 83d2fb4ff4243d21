/*
 * Implements the Bazaar store flow, where billing registration means the stored login type is
 * BAZAAR. On startup the user goes straight to the feature screen unless it is a first launch
 * without a Bazaar login, in which case the help screen is shown first. A billing click opens the
 * Bazaar purchase screen for a signed-in user, or shows a toast and the enter screen otherwise.
 */
package ir.telrolio.sanazsania.login;

import android.content.Context;
import android.content.Intent;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.ToastHelper;
import ir.telrolio.sanazsania.model.StoreId;
import ir.telrolio.sanazsania.ui.ActivityBazaar;
import ir.telrolio.sanazsania.ui.ActivityEnter;
import ir.telrolio.sanazsania.ui.ActivityHelp;

public class LoginBazaar extends Login {

    @Override
    public String getName() {
        return "NOLOGIN";
    }

    @Override
    public boolean isUserRegisteredBilling(Context context) {
        return getLoginType(context) == LoginType.BAZAAR;
    }

    @Override
    public void login(Context context, boolean firstTime) {
        Intent intent = new Intent(context, ActivityBazaar.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isAllowedToSeeFreeContent() {
        return true;
    }

    @Override
    public void signOut(Context context) {
        // Only the stored login type is cleared (written as -1); the user id read by
        // isUserRegistered is left untouched.
        setLoginType(context, null);
    }

    @Override
    public boolean isUserRegistered(Context context) {
        String id = AuthenticateHelper.getUserId(context);
        // A null or empty id both count as not registered.
        return id != null && !id.equals("");
    }

    @Override
    public void initialize(TenthActivity context) {
        // For example, on a first launch with no stored type, both conditions are false and help
        // is shown; once afterHelp has cleared the flag, later launches go straight to the feature
        // screen.
        if (isUserRegisteredBilling(context) || !isFirstTime(context)) {
            goToFeature(context);
        } else {
            Intent intent = new Intent(context, ActivityHelp.class);
            // Only reached when isFirstTime is true, so this extra always carries true.
            intent.putExtra("FIRST_TIME", isFirstTime(context));
            context.startActivity(intent);
        }
        // Finishes the startup activity in both branches, after the next screen has been started.
        context.finish();
    }

    @Override
    public void afterHelp(TenthActivity context) {
        goToFeature(context);
        // The flag is cleared only after the help screen has been passed, so quitting from help
        // shows it again on the next launch.
        setFirstTime(context, false);
        context.finish();
    }

    @Override
    public LoginType getLoginType(Context context) {
        return LoginType.fromInt(SharedPreferencesHelper.GetInt(context, LOGIN_PARENT, LOGIN_TYPE, -1));
    }

    @Override
    public StoreId getStoreId() {
        return StoreId.bazar;
    }

    @Override
    public void billingItemClicked(Context context) {
        if (AuthenticateHelper.IsUserReigisterd(context)) {
            //login
            login(context, false);
        } else {
            //not login enter
            ToastHelper.Show(context.getString(R.string.user_not_login), context);
            Intent intent = new Intent(context, ActivityEnter.class);
            intent.putExtra("FIRST_TIME", true);
            // NEW_TASK lets this start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
