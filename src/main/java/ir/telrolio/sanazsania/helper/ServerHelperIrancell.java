/*
 * Posts XML charging requests for one mobile number: status check, number approval, subscribe and
 * unsubscribe. The target host and the credentials depend on whether MyApplication.login is a
 * LoginIrancell or a LoginMCI. Each public method builds the charging URL and a map of Function
 * and MobileNumber, turns the map into XML with Utils.createIrancellXML, and passes it to
 * postHelperByBodyApiCharging. That method queues an authenticated POST on a singleton queue. If
 * login is neither type, the URL and the header values stay null.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.login.LoginIrancell;
import ir.telrolio.sanazsania.login.LoginMCI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ServerHelperIrancell {

    Context context;
    private RequestQueue mRequestQueue;
    private static ServerHelperIrancell mInstance;

    /**
     * Builds the queue by hand on the first call, with a disk cache of at most 1 MB in the app
     * cache directory and a BasicNetwork over HurlStack, then starts it. Later calls reuse that
     * queue and ignore their context.
     */
    public static ServerHelperIrancell getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServerHelperIrancell();
            mInstance.context = context;
            Cache cache = new DiskBasedCache(mInstance.context.getCacheDir(), 1024 * 1024); // 1MB cap
            Network network = new BasicNetwork(new HurlStack());
            mInstance.mRequestQueue = new RequestQueue(cache, network);
            mInstance.mRequestQueue.start();
        }
        return mInstance;
    }

    /**
     * Sends Attributes as the POST body, logging the URL and body first. The response string or
     * the VolleyError goes to responseListener when it is not null.
     */
    private void postHelperByBodyApiCharging(final String logTag, String URL, final String Attributes, final ServerHelper.ResponseListener responseListener) {

        Log.e(logTag + " url", URL);
        Log.e(logTag + " Attributes", Attributes);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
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
                        error.printStackTrace();

                        // A snackbar appears only if an activity with a content view is current.
                        // Any failure while styling it is caught, so the listener still receives
                        // the error.
                        try {
                            if (MyApplication.getInstance().activity != null && MyApplication.getInstance().activity.findViewById(android.R.id.content) != null) {
                                Snackbar snackbar = Snackbar.make(MyApplication.getInstance().activity.findViewById(android.R.id.content), MyApplication.getInstance().getString(R.string.connecting_error), Snackbar.LENGTH_LONG);
                                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                                // The font is loaded from assets each time an error occurs and set
                                // on the snackbar's text view.
                                Typeface myFont = Typeface.createFromAsset(context.getAssets(), "IRANSansMobile_Medium.ttf");
                                textView.setTypeface(myFont);
                                snackbar.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (responseListener != null) {
                            responseListener.onErrorResponse(error);
                        }
                    }
                }
        ) {


            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.e("Attributes", Attributes);
                // Uses the same getBytes() encoding as the Content-Length header, so the declared
                // length matches the bytes sent.
                return Attributes.getBytes();
            }

            // Authentication headers depend on the operator the user logged in with
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // dateTime is formatted once per header build and goes into both the DateTime
                // header and the hashed password, so the two always agree.
                final String dateTime = new SimpleDateFormat(context.getString(R.string.irancell_date_format)).format(Calendar.getInstance().getTime());
                String Host = null;
                String UserName = null;
                String Password = null;
                String ACK = null;
                String ServiceCode = null;
                // Host, user name, password, ACK and service code all come from the active login
                // type. Any other type leaves them all null.
                if (MyApplication.login instanceof LoginIrancell) {
                    Host = ConstHelper.CHARGING_HOST_IRANCELL();
                    UserName = "USERNAME";
                    Password = "PASSWORD";
                    ACK = "ACK_CODE";
                    ServiceCode = "SERVICE_CODE_IRANCELL";
                } else if (MyApplication.login instanceof LoginMCI) {
                    Host = ConstHelper.CHARGING_HOST_MCI();
                    UserName = "USERNAME";
                    Password = "PASSWORD";
                    ACK = "ACK_CODE";
                    ServiceCode = "SERVICE_CODE_MCI";
                }
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Host", Host);
                headers.put("Content-Length", String.valueOf(Attributes.getBytes().length));
                headers.put("UserName", UserName);
                // Fills the irancell_pass_format string with password, dateTime, user name and ACK
                // in that order, passes it to RSAHelper.md5, and sends the result in upper case.
                headers.put("Password", RSAHelper.md5(String.format(context.getString(R.string.irancell_pass_format), Password, dateTime, UserName, ACK)).toUpperCase());
                headers.put("DateTime", dateTime);
                headers.put("ACK", ACK);
                headers.put("ServiceCode", ServiceCode);

                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body to be XML, the format Utils.createIrancellXML is used for.
                return "application/xml";
            }

            // Ignores the given policy and always applies a fixed one
            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                // The Request constructor invokes this, so charging calls always get a 50000 ms
                // timeout, ten times the 5000 ms used by the GET helper.
                return super.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
        };
        mRequestQueue.add(stringRequest);
    }


    /**
     * Asks for the subscription status of MobileNumber. The function name also serves as the log
     * tag.
     */
    public void subscribeStatus(String MobileNumber, final ServerHelper.ResponseListener responseListener) {
        String url = null;
        if (MyApplication.login instanceof LoginIrancell) {
            url = "http://" + ConstHelper.CHARGING_HOST_IRANCELL() + "/API/charging/charging";
        } else if (MyApplication.login instanceof LoginMCI) {
            url = "http://" + ConstHelper.CHARGING_HOST_MCI() + "/API/charging/charging";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Function", "SubscribeStatus");
        map.put("MobileNumber", MobileNumber);
        postHelperByBodyApiCharging("SubscribeStatus", url, Utils.createIrancellXML(map), responseListener);
    }

    /**
     * Sends ApproveMobileNumber for the number to the host of the active operator.
     */
    public void approveMobileNumber(String MobileNumber, final ServerHelper.ResponseListener responseListener) {
        String url = null;
        if (MyApplication.login instanceof LoginIrancell) {
            url = "http://" + ConstHelper.CHARGING_HOST_IRANCELL() + "/API/charging/charging";
        } else if (MyApplication.login instanceof LoginMCI) {
            url = "http://" + ConstHelper.CHARGING_HOST_MCI() + "/API/charging/charging";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Function", "ApproveMobileNumber");
        map.put("MobileNumber", MobileNumber);

        postHelperByBodyApiCharging("ApproveMobileNumber", url, Utils.createIrancellXML(map), responseListener);
    }

    /**
     * Sends SubscribeRequest for the number, built the same way as the status request.
     */
    public void subscribeRequest(String MobileNumber, final ServerHelper.ResponseListener responseListener) {
        String url = null;
        if (MyApplication.login instanceof LoginIrancell) {
            url = "http://" + ConstHelper.CHARGING_HOST_IRANCELL() + "/API/charging/charging";
        } else if (MyApplication.login instanceof LoginMCI) {
            url = "http://" + ConstHelper.CHARGING_HOST_MCI() + "/API/charging/charging";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Function", "SubscribeRequest");
        map.put("MobileNumber", MobileNumber);

        postHelperByBodyApiCharging("SubscribeRequest", url, Utils.createIrancellXML(map), responseListener);
    }

    /**
     * Sends UnSubscribeRequest for the number, built the same way as the status request.
     */
    public void unSubscribeRequest(String MobileNumber, final ServerHelper.ResponseListener responseListener) {

        String url = null;
        if (MyApplication.login instanceof LoginIrancell) {
            url = "http://" + ConstHelper.CHARGING_HOST_IRANCELL() + "/API/charging/charging";
        } else if (MyApplication.login instanceof LoginMCI) {
            url = "http://" + ConstHelper.CHARGING_HOST_MCI() + "/API/charging/charging";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Function", "UnSubscribeRequest");
        map.put("MobileNumber", MobileNumber);

        postHelperByBodyApiCharging("UnSubscribeRequest", url, Utils.createIrancellXML(map), responseListener);
    }
}
