/*
 * Sends a GET request that cancels a stored subscription purchase, through one shared Volley
 * queue. getInstance builds that queue once over a HurlStack and keeps the first Context it is
 * given. deactivate fills the URL with the package name and the purchase token from shared
 * preferences, then getHelper queues the request and passes success or failure to the listener.
 * setTokenPurchase has to run before deactivate, or the stored default token is sent.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ir.telrolio.sanazsania.R;

public class ServerHelperCharkhoone {

    private RequestQueue mRequestQueue;
    private static ServerHelperCharkhoone mInstance;
    Context context;

    /**
     * Creates the instance and starts its queue on the first call only; later calls ignore their
     * context argument and return that first instance.
     */
    public static ServerHelperCharkhoone getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServerHelperCharkhoone();
            mInstance.context = context;
            mInstance.mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
            mInstance.mRequestQueue.start();
        }
        return mInstance;
    }

    /**
     * Logs the URL, then queues a GET. On success the raw body goes to the listener only if one
     * was given. On failure a no-connection dialog appears whether or not a listener exists.
     */
    private void getHelper(final String logTag, String URL, final ServerHelper.ResponseListener responseListener) {
        Log.e(logTag + "url", URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (responseListener != null) {
                            Log.v(logTag + " res", response);
                            responseListener.onResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Utils.showDialogAlert(context.getResources().getString(R.string.no_connection));

                        if (responseListener != null) {
                            responseListener.onErrorResponse(error);
                        }
                    }
                }
        ){
            // Ignores the given policy and always applies a fixed one
            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                // The Request constructor calls setRetryPolicy itself, so every request made here
                // gets a 5000 ms timeout with Volley's default retry count and backoff.
                return super.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
        };

        mRequestQueue.add(stringRequest);

    }

    public void deactivate(final ServerHelper.ResponseListener responseListener) {
        // The four %s slots are filled in order: package name, subscription id, stored purchase
        // token, access token.
        String URL = String.format(ConstHelper.SELLER_URL() + "ws/androidpublisher/v2/applications/%s/purchases/subscriptions/%s/tokens/%s:cancel?access_token=%s",
                context.getPackageName(),
                "SUBSCRIPTION_ID",
                getTokenPurchase(),
                "ACCESS_TOKEN");
        getHelper("charkhoone", URL, responseListener);




    }

    String getTokenPurchase() {
        // Reads from the same preferences group and key that setTokenPurchase writes.
        return SharedPreferencesHelper.GetString(context, parent, tokenPurchase, "");
    }

    public void setTokenPurchase(String tokenPurchase) {
        // The class name is needed here because the parameter hides the static key constant of the
        // same name.
        SharedPreferencesHelper.SetString(context, parent, ServerHelperCharkhoone.tokenPurchase, tokenPurchase);

    }
    private static final String parent = "charkhoone_parent" ;
    private static final String tokenPurchase = "tokenPurchase" ;
}
