package ir.telrolio.sanazsania.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.model.Profile;

/**
 * The signed-in user, kept in the "Profile" preferences group.
 */
public class AuthenticateHelper {
    private static final String PROFILE = "Profile";

    /**
     * The server's user id as text, or null when nobody is signed in.
     */
    public static String getUserId(Context context) {
        return SharedPreferencesHelper.GetString(context, PROFILE, "USER_ID", null);
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferencesHelper.SetString(context, PROFILE, "USER_ID", userId);
    }

    public static boolean IsUserReigisterd(Context context) {
        String id = getUserId(context);
        return id != null && !id.equals("") && !id.equals("-1");
    }

    public static String getUserPhone(Context context) {
        return SharedPreferencesHelper.GetString(context, PROFILE, "Phone", "");
    }

    public static void setUserPhone(Context context, String phone) {
        SharedPreferencesHelper.SetString(context, PROFILE, "Phone", phone);
    }

    public static void setUser(Context context, String email) {
        SharedPreferencesHelper.SetString(context, PROFILE, "Email", email);
    }

    public static boolean isNoSignUpUsage(Context context) {
        return SharedPreferencesHelper.GetBoolean(context, PROFILE, "NO_SIGNUP_USAGE", false);
    }

    public static void setNoSignUpUsage(Context context) {
        SharedPreferencesHelper.SetBoolean(context, PROFILE, "NO_SIGNUP_USAGE", true);
    }

    /**
     * With a listener, signs the user in on the server and stores the profile it returns; a reply
     * other than "200" is shown and handed on as an error. Without one, the profile already
     * carries the server's id and is stored as it is.
     */
    public static void LoginUser(final Context context, final Profile user, final ServerHelper.ResponseListener responseListener, boolean isGoogleSignIn) {
        if (responseListener == null) {
            SharedPreferencesHelper.SetUser(context, user);
            return;
        }
        ServerHelper.getInstance(context).loginUser(user, isGoogleSignIn, new ServerHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Profile.serverResponseLoginHelper reply = null;
                try {
                    reply = new Gson().fromJson(response, Profile.serverResponseLoginHelper.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (reply != null && "200".equals(reply.ID) && reply.Info != null) {
                    if (reply.Info.Type == null)
                        reply.Info.Type = user.Type;
                    SharedPreferencesHelper.SetUser(context, reply.Info);
                    responseListener.onResponse(response);
                } else {
                    if (reply != null && reply.Title != null)
                        ToastHelper.Show(reply.Title, context);
                    responseListener.onErrorResponse(new VolleyError(reply == null ? response : reply.Title));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onErrorResponse(error);
            }
        });
    }
}
