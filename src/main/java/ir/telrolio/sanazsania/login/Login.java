/*
 * Defines the shared contract for per-store sign-in flows: startup routing from TenthActivity,
 * what follows the help screen, what a billing click does, and sign-out. Subclasses decide where
 * the user goes, while this base supplies helpers that read and write a first-launch flag and the
 * chosen login type in shared preferences. It also supplies one helper that opens the feature
 * screen as a fresh task. The login type is stored as its int code under LOGIN_PARENT/LOGIN_TYPE,
 * and -1 stands for none.
 */
package ir.telrolio.sanazsania.login;

import android.content.Context;
import android.content.Intent;

import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.model.StoreId;
import ir.telrolio.sanazsania.ui.ActivityFeature;

public abstract class Login {

    /**
     * Preference file name and key names shared by every subclass, so all of them read the same
     * stored phone number and login type.
     */
    protected static final String LOGIN_PARENT = "LOGIN_PARENT";
    protected static final String LOGIN_PHONE_NUMBER = "LOGIN_PHONE_NUMBER";
    protected static final String LOGIN_USER_ID = "LOGIN_USER_ID";
    protected static final String LOGIN_TYPE = "LOGIN_TYPE";

    public abstract LoginType getLoginType(Context context);

    public abstract String getName();

    public abstract boolean isUserRegisteredBilling(Context context);

    public abstract void login(Context context, boolean firstTime);

    public abstract boolean isAllowedToSeeFreeContent();

    public abstract void signOut(Context context);

    public abstract boolean isUserRegistered(Context context);

    public abstract void initialize(TenthActivity context);

    public abstract void afterHelp(TenthActivity context);

    public abstract StoreId getStoreId();

    public abstract void billingItemClicked(Context context) throws IllegalStateException;


    /**
     * Defaults to true when the key has never been written, so a fresh install counts as a first
     * launch until setFirstTime(false) is called.
     */
    boolean isFirstTime(Context context){
        return SharedPreferencesHelper.GetBoolean(context, "Profile", "FIRST_TIME_ENTERING", true);
    }

    void setFirstTime(Context context, boolean firstTime) {
        SharedPreferencesHelper.SetBoolean(context, "Profile", "FIRST_TIME_ENTERING", firstTime);
    }

    void goToFeature(Context context){
        Intent i = new Intent(context, ActivityFeature.class);
        // NEW_TASK is required when context is not an Activity, and CLEAR_TASK drops the existing
        // back stack so Back cannot return to the startup or login screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    public void registerUser(Context context, String phoneNumber, LoginType loginType)
    {
        // loginType must be non-null here, since getIntValue is called on it directly.
        SharedPreferencesHelper.SetString(context, LOGIN_PARENT, LOGIN_PHONE_NUMBER, phoneNumber);
        SharedPreferencesHelper.SetInt(context, LOGIN_PARENT, LOGIN_TYPE, loginType.getIntValue());
    }
    public void setLoginType(Context context, LoginType loginType)
    {
        // A null type is written as -1, which LoginType.fromInt maps back to null because no
        // constant uses -1.
        SharedPreferencesHelper.SetInt(context, LOGIN_PARENT, LOGIN_TYPE, loginType != null? loginType.getIntValue():-1);
    }
}
