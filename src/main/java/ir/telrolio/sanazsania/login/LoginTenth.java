/*
 * Implements a flow with no store billing, where billing registration is always false and the
 * login type is always null. The startup activity opens the feature screen unless it is a first
 * launch, in which case help is shown. After help, the enter screen is always shown. Signing out
 * clears the stored signup method and user id and returns to the feature screen.
 */
package ir.telrolio.sanazsania.login;

import android.content.Context;
import android.content.Intent;

import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.model.StoreId;
import ir.telrolio.sanazsania.ui.ActivityEnter;
import ir.telrolio.sanazsania.ui.ActivityHelp;

public class LoginTenth extends Login {
    @Override
    public String getName() {
        return "NOLOGIN";
    }

    @Override
    public boolean isUserRegisteredBilling(Context context) {
        // Because this is always false, initialize depends only on the first-launch flag, and
        // afterHelp always takes the login branch.
        return false;
    }

    @Override
    public void login(Context context, boolean firstTime) {
        Intent intent = new Intent(context, ActivityEnter.class);
        intent.putExtra("FIRST_TIME", firstTime);
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isAllowedToSeeFreeContent() {
        return true;
    }

    @Override
    public void signOut(Context context) {
        // Resets the Profile signup method to the string "-1" and nulls the user id. These are
        // separate keys from the LOGIN_PARENT type used by the other flows.
        SharedPreferencesHelper.SetString(context, "Profile", "Signup_Method", String.valueOf(-1));
        SharedPreferencesHelper.SetString(context, "Profile", "USER_ID", null);
        goToFeature(context);
    }

    @Override
    public boolean isUserRegistered(Context context) {
        String id = AuthenticateHelper.getUserId(context);
        boolean result = false;
        if (id != null && !id.equals(""))
            result = true;
        // A user counts as registered either with a non-empty user id or when AuthenticateHelper
        // reports no-signup usage.
        return result || AuthenticateHelper.isNoSignUpUsage(context);
    }

    @Override
    public void initialize(TenthActivity context) {
        if (isUserRegisteredBilling(context) || !isFirstTime(context)) {
            goToFeature(context);
        } else {
            if (isFirstTime(context)) {
                Intent intent = new Intent(context, ActivityHelp.class);
                // Only reached when isFirstTime is true, so the extra is always true.
                intent.putExtra("FIRST_TIME", isFirstTime(context));
                context.startActivity(intent);
            } else {
                login(context, true);
            }
        }
        context.finish();
    }

    @Override
    public void afterHelp(TenthActivity context) {
        if (isUserRegisteredBilling(context)) {
            goToFeature(context);
        } else {
            login(context, true);
        }
        // The flag is cleared after the enter screen has been started.
        setFirstTime(context, false);
        context.finish();
    }

    @Override
    public StoreId getStoreId() {
        return StoreId.bazar;
    }

    @Override
    public void billingItemClicked(Context context) throws IllegalStateException {
        // Every call throws, so billing must not be reachable in this flow.
        throw new IllegalStateException("login had to be done before this");
    }

    @Override
    public LoginType getLoginType(Context context) {
        return null;
    }
}
