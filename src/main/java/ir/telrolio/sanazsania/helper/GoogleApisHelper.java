/*
 * Builds the client that Google sign-in screens use.
 */
package ir.telrolio.sanazsania.helper;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleApisHelper {

    /**
     * A client for Google sign-in that asks for the email, managed by the activity's lifecycle.
     */
    public GoogleApiClient getSignInApiClient(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener listener) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage connects the client in the activity's onStart, disconnects it in onStop
        // and reports unresolved failures to the listener. An activity can hold only one such
        // auto-managed client, so a second call on the same activity throws.
        return new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, listener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }
}
