/*
 * Whenever the messaging token changes, sends the new token to the server together with the login
 * strategy's store id and the stored user id.
 */
package ir.telrolio.sanazsania;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import ir.telrolio.sanazsania.helper.AuthenticateHelper;
import ir.telrolio.sanazsania.helper.ServerHelper;
import ir.telrolio.sanazsania.helper.SimpleResponse;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        ServerHelper.getInstance(getApplicationContext()).sendDeviceToken(MyApplication.login.getStoreId(), FirebaseInstanceId.getInstance().getToken(), AuthenticateHelper.getUserId(getApplicationContext()));
    }

    /**
     * Reply shape whose Info field is a plain string.
     */
    public class TokenResponse extends SimpleResponse {
		public String Info;
	}
}
