/*
 * Builds and sends the app's HTTP calls to its web service through one shared Volley request
 * queue. getInstance must be called before any request method: its first call stores the Context
 * and builds the queue. The queue uses a TLS stack that trusts one certificate read from a string
 * resource, or a plain stack if that setup throws. Each public method fills a map or a string for
 * one endpoint whose URL comes from ConstHelper.SERVICE_URL_APPLICATION, then hands it to a
 * private helper that POSTs it as form fields or as a JSON body. Replies and failures come back
 * through ResponseListener, after the helper logs them and shows the user an error message on
 * failure.
 */
package ir.telrolio.sanazsania.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import ir.telrolio.sanazsania.MyApplication;
import ir.telrolio.sanazsania.MyFirebaseInstanceIDService;
import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.model.Profile;
import ir.telrolio.sanazsania.model.StoreId;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class ServerHelper {

    //===========Class implementation
    private static ServerHelper mInstance = null;
    /**
     * Context kept from the first getInstance call. It is used for string resources, font assets,
     * package info, the device id and the stored user id, and it lives as long as the static
     * singleton.
     */
    Context context;

    /**
     * Private so that every instance comes from getInstance. getInstance also sets context and
     * mRequestQueue, which every request method relies on.
     */
    private ServerHelper() {
    }

    /**
     * Later calls ignore their context argument and return the instance built by the first call,
     * with that call's context and queue.
     */
    public static ServerHelper getInstance(Context context) {

        // The setup below runs once. After it, mInstance and its queue are reused by every caller
        // for as long as the static field holds them.
        if (mInstance == null) {
            mInstance = new ServerHelper();

            // If an Activity is passed on the first call, that Activity is the context this object
            // keeps and uses from then on.
            mInstance.context = context;

            // Any exception from here until the queue is built drops to the catch at the end. The
            // catch builds a queue over a default HurlStack, so getInstance still returns an
            // instance with a working queue.
            try {
                // The CA is parsed with the Bouncy Castle provider from the text
                // AESHelper.AES_Decode returns for a string resource. That text must be an X.509
                // certificate that generateCertificate accepts; otherwise the catch below builds
                // a plain queue instead.
                CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
                // The decoded text is turned into bytes with the default charset and wrapped in a
                // stream, because generateCertificate reads from an InputStream rather than a
                // String.
                InputStream caInput = new ByteArrayInputStream(AESHelper.AES_Decode(context.getString(R.string.sanaz)).getBytes(Charset.defaultCharset()));
                Certificate ca;
                // An X.509 CertificateFactory reads either PEM text or DER bytes from the stream.
                // Any other content throws a CertificateException, which leads to the fallback
                // queue.
                ca = cf.generateCertificate(caInput);
                caInput.close();

                // Create a KeyStore containing our trusted CAs
                KeyStore keyStore = KeyStore.getInstance("BKS");
                // load(null, null) creates an empty in-memory store. It must run before
                // setCertificateEntry, because a KeyStore that was never loaded throws
                // KeyStoreException on any entry call.
                keyStore.load(null, null);
                // The alias only names the entry. This one certificate is the single trust anchor
                // in the store.
                keyStore.setCertificateEntry("ca", ca);


                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                // Trust managers built from this store accept only server chains that lead to the
                // stored certificate, instead of the system's default CA list.
                tmf.init(keyStore);

                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The store holds a certificate entry but no private key, so these key managers
                // have no client key to offer. The password only matters for key entries.
                kmf.init(keyStore, "KEYSTORE_PASSWORD".toCharArray());


                // Create an SSLContext that uses our TrustManager
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null SecureRandom lets the TLS provider pick its own default randomness
                // source.
                sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

                // Overriding createConnection is how every connection Volley opens through this
                // stack gets the custom socket factory and host check.
                HurlStack hurlStack = new HurlStack() {
                    @Override
                    protected HttpURLConnection createConnection(URL url) throws IOException {
                        // super builds the connection with Volley's usual settings. Only the
                        // socket factory and the host name verifier are replaced afterwards.
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                        try {
                            // HttpURLConnection connects lazily, so a factory set here, before
                            // Volley sends anything, is the one used for the handshake with the
                            // trust managers above.
                            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                            // A new verifier object is set on each connection. It adds no rule of
                            // its own and defers to the platform default.
                            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    // The session is checked against the host name that was requested
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            });
                        } catch (Exception e) {
                            // A failure while setting the factory or verifier is only printed. The
                            // connection is still returned with whatever settings were applied
                            // before the failure.
                            e.printStackTrace();
                        }
                        return httpsURLConnection;
                    }
                };

                // Volley.newRequestQueue also starts the queue's dispatcher threads, so requests
                // can be added as soon as getInstance returns.
                mInstance.mRequestQueue = Volley.newRequestQueue(context, hurlStack);
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback queue: a default HurlStack validates servers against the platform's
                // usual trust store rather than the single certificate.
                mInstance.mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
            }

        }
        return mInstance;
    }


    //===========Helper Methode

    private RequestQueue mRequestQueue;


    /**
     * GETs the URL and passes the raw reply text to the listener. On failure a no-connection
     * dialog is shown even when responseListener is null, and then the listener is told.
     */
    private void getHelper(final String logTag, final String URL, final ResponseListener responseListener) {

        Log.e(logTag + "url", URL);
        // requests will be sent out on a separate thread, the inner anonymous classes are the listeners

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // With a null listener the reply is dropped and not logged, because the
                        // log call sits inside the check.
                        if (responseListener != null) {
                            Log.v(logTag + " res", response);
                            responseListener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog comes before the listener call, so anything the listener shows for
                // the same error appears after it.
                Utils.showDialogAlert(context.getResources().getString(R.string.no_connection));

                if (responseListener != null) {
                    responseListener.onErrorResponse(error);
                }
            }
        }) {
            // Volley's Request constructor calls setRetryPolicy with its default policy. This
            // override turns that call, and any later one, into a 5-second socket timeout,
            // ignoring the policy passed in. The retry count and backoff multiplier keep the
            // library defaults.
            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                int socketTimeout = 5000;//5 seconds
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                return super.setRetryPolicy(policy);
            }

        };

        // add only enqueues the request and returns at once. The listeners run later, and Volley
        // delivers them on the main thread by default.
        mRequestQueue.add(stringRequest);
    }

    /*****************************************************
     *********** Post Methods ****************************
     ****************************************************/

    private void postHelperByHashMap(final String logTag, final String URL, final Map<String, String> stringMap, final ResponseListener responseListener) {
        // POSTs stringMap as form fields. getParams returns the same map, so Volley URL-encodes it
        // into the body. This request does not override setRetryPolicy, so it keeps Volley's
        // default timeout, not the 5 seconds used elsewhere.
        Log.v(logTag + " URL", URL);

        // Keep the password out of the log
        Map<String, String> loggedMap = new HashMap<>(stringMap);
        // Only the logged copy loses the key. The map returned from getParams still holds
        // Password. Removing a key that is absent does nothing.
        loggedMap.remove("Password");
        // new JSONObject(map) is used only to print the fields in readable form. It is not what is
        // sent.
        Log.d("hash json", new JSONObject(loggedMap).toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (responseListener != null) {
                            Log.v(logTag + " res", response);
                            responseListener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The Snackbar needs the app's current activity and its content view. If
                    // either is null, no message is shown, but the listener is still called below.
                    if (MyApplication.getInstance().activity != null &&
                            MyApplication.getInstance().activity.findViewById(android.R.id.content) != null)
                    {
                        Snackbar snackbar = Snackbar
                                .make(MyApplication.getInstance().activity.findViewById(android.R.id.content), MyApplication.getInstance().getString(R.string.connecting_error), Snackbar.LENGTH_LONG);

                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        // createFromAsset throws if the font asset cannot be loaded. The
                        // surrounding catch keeps such an error from skipping the listener call
                        // that follows.
                        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSansMobile_Medium.ttf"));
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener is told after the Snackbar attempt, whether or not the Snackbar was
                // shown.
                if (responseListener != null) {
                    responseListener.onErrorResponse(error);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams is read on Volley's network thread when the body is built. An empty
                // map, as from getCategory or getHashTagList, sends a POST with an empty form
                // body.
                return stringMap;
            }
        };

        mRequestQueue.add(stringRequest);

    }

    /**
     * POSTs Attributes unchanged as a JSON body, for callers that already hold JSON text.
     * Attributes must be non-null: it is logged and converted to bytes without a check.
     */
    private void postHelperByBody(final String logTag, final String URL, final String Attributes, final ResponseListener responseListener) {
        Log.e(logTag + " url", URL);
        Log.e(logTag + " Attributes", Attributes);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (responseListener != null) {
                            Log.v(logTag + " res", response);
                            responseListener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error display as the form helper: a Snackbar on the current activity's
                // content view, with its failures swallowed so the listener below is still
                // reached.
                try {
                    if (MyApplication.getInstance().activity != null &&
                            MyApplication.getInstance().activity.findViewById(android.R.id.content) != null)
                    {
                        Snackbar snackbar = Snackbar.make(MyApplication.getInstance().activity.findViewById(android.R.id.content), MyApplication.getInstance().getString(R.string.connecting_error), Snackbar.LENGTH_LONG);

                        View sbView = snackbar.getView();
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSansMobile_Medium.ttf"));
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseListener != null) {

                    responseListener.onErrorResponse(error);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.e("Attributes", Attributes);
                return Attributes.getBytes();
            }


            @Override
            public String getBodyContentType() {
                // Declaring JSON here replaces Volley's form content type. getParams is not
                // overridden, so the body comes only from getBody.
                return "application/json";
            }


            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                // Same override as in getHelper: a 5-second socket timeout replaces whatever
                // policy is passed in, including the default one the constructor sets.
                int socketTimeout = 5000;//5 seconds
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                return super.setRetryPolicy(policy);
            }

        };
        mRequestQueue.add(stringRequest);

    }

    /**
     * Callback pair used by every request method. onResponse receives the reply body as unparsed
     * text, and onErrorResponse receives Volley's error. Volley posts both to the main thread, and
     * a request that is not cancelled ends in one of the two.
     */
    public interface ResponseListener {

        void onResponse(String obj);

        void onErrorResponse(VolleyError error);
    }


    /*****************************************************
     ************ UPDATE VALUE ***************************
     ****************************************************/

    public void updateApp(StoreId storeId, ResponseListener responseListener) {
        // If the package lookup fails, version stays an empty string and the request is still
        // sent, with an empty Version field.
        String version = "";
        try {
            PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("version", version);

        String url = ConstHelper.SERVICE_URL_APPLICATION("update");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Version", version);
        stringMap.put("Platform", "Android");
        // Store_Id is the int value of storeId sent as decimal text. storeId must be non-null,
        // because getIntValue is called on it directly.
        stringMap.put("Store_Id", String.valueOf(storeId.getIntValue()));

        postHelperByHashMap("update", url, stringMap, responseListener);
    }


    /****************************************************
     ***********Features Values**************************
     ***************************************************/

    public void getFeature(String userId, ResponseListener responseListener) {

        // A null userId becomes an empty string, as in the other list calls, so every form field
        // carries a value when Volley encodes it.
        String url = ConstHelper.SERVICE_URL_APPLICATION("feature");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        // ShowSaleable is the String form of ConstHelper.ShowSalable, read each time the method
        // runs, so a change to it applies to the next request.
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        postHelperByHashMap("feature", url, stringMap, responseListener);
    }


    /**
     * Builds its own request instead of calling postHelperByHashMap, so it can show a
     * shopping-list-specific dialog on failure and use the 5-second timeout. The fields still go
     * out as form data.
     */
    public void getShoppingList(String userId, final ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("getshoppinglist");

        final Map<String, String> stringMap = new HashMap<>();
        stringMap.put("UserId", userId == null ? "" : userId);
        Log.v("UserId URL", url);

        Log.d("hash json", new JSONObject(stringMap).toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (responseListener != null) {
                            Log.v("UserId res", response);
                            responseListener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("connectopnerror", "connectopnerror");
                // Unlike the shared POST helper, this shows a dialog with the sync-failure text
                // rather than a Snackbar, and it does so even when responseListener is null.
                Utils.showDialogAlert(context.getResources().getString(R.string.no_connection_to_sync_shopping_list));

                if (responseListener != null) {
                    responseListener.onErrorResponse(error);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The returned map is the final local built above, holding only UserId.
                return stringMap;
            }


            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                int socketTimeout = 5000;//5 seconds
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                return super.setRetryPolicy(policy);
            }
        };
        mRequestQueue.add(stringRequest);
    }


    /**
     * Each argument is null-checked to an empty string. Favorite is sent as given, and this method
     * does not interpret its value.
     */
    public void addRemoveFavorite(String User_Id, String Resepi_Id, String Favorite, final ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("favorite");

        final Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", User_Id == null ? "" : User_Id);
        stringMap.put("Resepi_Id", Resepi_Id == null ? "" : Resepi_Id);
        stringMap.put("Favorite", Favorite == null ? "" : Favorite);
        postHelperByHashMap("favorite", url, stringMap, responseListener);
    }

    /********************************************************
     ************* FeatureList *****************************
     ******************************************************/
    public void getFeatureMore(String userId, int Feature_Id, int Serie, ResponseListener responseListener) {

        // Feature_Id and Serie are sent as decimal text. For example, Serie 2 goes out as "2".
        String url = ConstHelper.SERVICE_URL_APPLICATION("featuremore");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Feature_Id", String.valueOf(Feature_Id));
        stringMap.put("Serie", String.valueOf(Serie));
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        postHelperByHashMap("featuremore", url, stringMap, responseListener);

    }

    public void getHashtagResult(String userId, int Feature_Id, int Serie, ResponseListener responseListener) {

        // The Feature_Id argument goes out under the key tagId. The other fields match
        // getFeatureMore, but the endpoint is tagresepi.
        String url = ConstHelper.SERVICE_URL_APPLICATION("tagresepi");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("tagId", String.valueOf(Feature_Id));
        stringMap.put("Serie", String.valueOf(Serie));
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        postHelperByHashMap("tagresepi", url, stringMap, responseListener);

    }



    /*****************************************************************
     **********Return comments of a Recepi******************************
     ****************************************************************/

    public void getCommentsOfRecipie(String userId, int Recepi_Id, int Serie, ResponseListener responseListener) {

        // Recepi_Id is an int here and is sent as decimal text under the same spelling, Recepi_Id.
        String url = ConstHelper.SERVICE_URL_APPLICATION("get_comment");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Recepi_Id", String.valueOf(Recepi_Id));
        stringMap.put("Serie", String.valueOf(Serie));
        postHelperByHashMap("get_comment", url, stringMap, responseListener);

    }

    public void sendCommentsOfRecipie(String userId, String Recepi_Id, String Body, float rate, ResponseListener responseListener) {

        // The Recepi_Id argument is a String here and goes out as given under the key Resepi_Id.
        String url = ConstHelper.SERVICE_URL_APPLICATION("comment");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Resepi_Id", Recepi_Id);
        // A null or empty Body leaves the text field out, so a rating can be sent without any
        // text.
        if (!TextUtils.isEmpty(Body))
            stringMap.put("text", String.valueOf(Body));
        // The int cast drops the fraction rather than rounding: a rate of 4.5f is sent as "4", and
        // 0.9f as "0".
        stringMap.put("rate", String.valueOf((int) rate));
        // The log tag sendComments differs from the endpoint name comment. The tag only affects
        // logging.
        postHelperByHashMap("sendComments", url, stringMap, responseListener);

    }


    /********************************************************
     *********** PLATES  **********************************
     ******************************************************/

    public void getPlate(String userId, ResponseListener responseListener) {

        String url = ConstHelper.SERVICE_URL_APPLICATION("plate");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        // Same pattern as getFeature: a null-safe User_Id plus the current ShowSaleable flag.
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        postHelperByHashMap("plate", url, stringMap, responseListener);

    }


    /********************************************************
     ******** Category Items Recipie **********************
     *******************************************************/

    public void getCategoryItemsRecipie(String userId, int Serie, int Category_Id, ResponseListener responseListener) {

        String url = ConstHelper.SERVICE_URL_APPLICATION("categoryresepi");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // Category_Id and Serie are ints sent as decimal text, next to the null-safe User_Id and
        // the ShowSaleable flag.
        stringMap.put("Category_Id", String.valueOf(Category_Id));
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        postHelperByHashMap("categoryresepi", url, stringMap, responseListener);

    }


    /*****************************************************
     ***************** News List **************************
     *****************************************************/

    public void getNewsList(int Serie, String userId, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("ListBlogs");
        Map<String, String> stringMap = new HashMap<>();
        // The endpoint is ListBlogs, and the same name is used as the log tag. Serie goes out as
        // decimal text.
        stringMap.put("Serie", String.valueOf(Serie));
        stringMap.put("User_Id", userId == null ? "" : userId);
        postHelperByHashMap("ListBlogs", url, stringMap, responseListener);

    }

    /********************************************************
     ***************** Life Style List **************************
     *****************************************************/

    public void getLifeStyleList(String textIfSearch, int Serie, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Life_List");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Serie", String.valueOf(Serie));
        // textIfSearch is put into the map unchanged, with no null-to-empty conversion like the
        // one applied to user ids.
        stringMap.put("SearchText", textIfSearch);
        postHelperByHashMap("Life_List", url, stringMap, responseListener);

    }
    public void getNewsDetails(String Blog_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Blog_Detail");
        Map<String, String> stringMap = new HashMap<>();
        // String.valueOf on a String argument returns it unchanged, or the text "null" when
        // Blog_Id is null.
        stringMap.put("Blog_Id", String.valueOf(Blog_Id));
        postHelperByHashMap("Blog_Detail", url, stringMap, responseListener);

    }
    public void getLifeStyleDetails(String Blog_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Life_detail");
        Map<String, String> stringMap = new HashMap<>();
        // The Blog_Id argument is sent under the key Life_Id for the lifestyle detail endpoint.
        stringMap.put("Life_Id", String.valueOf(Blog_Id));
        postHelperByHashMap("Life_detail", url, stringMap, responseListener);

    }

    /********************************************************
     ********* Add Recipie Note  ****************************
     *****************************************************/

    public void addRecipieNoteToSave(String userId, int Resepi_Id, String Text, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("addresepinote");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        // Resepi_Id is an int sent as decimal text. Text is sent as given.
        stringMap.put("Resepi_Id", String.valueOf(Resepi_Id));
        stringMap.put("Text", Text);
        postHelperByHashMap("addresepinote", url, stringMap, responseListener);

    }

    public void editRecipieNoteToSave(String note_id, String Text, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("editresepinote");
        Map<String, String> stringMap = new HashMap<>();
        // note_id is a String here and is sent unchanged under Note_Id.
        stringMap.put("Note_Id", note_id);
        stringMap.put("Text", Text);
        postHelperByHashMap("editresepinote", url, stringMap, responseListener);

    }

    /********************************************************
     ************** Recepies Notes ************************
     *****************************************************/
    public void getRecipieNote(String userId, int Resepi_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("getresepinotes");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        // Only User_Id and Resepi_Id are sent, and there is no ShowSaleable field.
        stringMap.put("Resepi_Id", String.valueOf(Resepi_Id));

        postHelperByHashMap("getresepinotes", url, stringMap, responseListener);

    }

    public void deleteRecipieNote(int note_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("removeresepinote");
        Map<String, String> stringMap = new HashMap<>();
        // The int note id goes out as decimal text under the plain key Id.
        stringMap.put("Id", String.valueOf(note_Id));
        postHelperByHashMap("removeresepinote", url, stringMap, responseListener);

    }

    /********************************************************
     **************Feature Linear Recipie List****************
     *****************************************************/


    public void getFeatureLinearRecipieList(String userId, int Serie, final ResponseListener responseListener) {

        final String url = ConstHelper.SERVICE_URL_APPLICATION("ListRecepis");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // Same fields as getFavoriteRecipeList, but sent to the ListRecepis endpoint.
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        postHelperByHashMap("ListRecepis", url, stringMap, responseListener);

    }

    public void getSearchFilterResult(String filters, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Filter");

        // filters must already be JSON text. It is posted as the body with a JSON content type and
        // the 5-second timeout.
        postHelperByBody("Filter", url, filters, responseListener);
    }

    public void getOptionSearch(ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("OptionSearch");
        Map<String, String> stringMap = new HashMap<>();
        // No fields are added, so the form helper sends an empty body.
        postHelperByHashMap("OptionSearch", url, stringMap, responseListener);
    }


    /********************************************************
     ***************Encyclopedia And Technique ********************
     *****************************************************/

    public void getEncyclopedia(ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Encyclopedia_Category");
        Map<String, String> stringMap = new HashMap<>();
        // Sends an empty form body, like getCategory and getHashTagList.
        postHelperByHashMap("Encyclopedia_Category", url, stringMap, responseListener);
    }

    public void getTechniqueList(String userId, int Serie, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Technique_List");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // The technique list sends only the null-safe User_Id and Serie, with no ShowSaleable
        // field.
        postHelperByHashMap("Technique_List", url, stringMap, responseListener);
    }

    public void getEncyclopediaList(String userId, String SearchText, int Serie, String Category_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Encyclopedia_List");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // SearchText must be non-null, because contentEquals is called on it. Category_Id is added
        // only when the search text is empty: with "" both Category_Id and an empty SearchText are
        // sent, and with "salt" only SearchText is sent.
        if (SearchText.contentEquals(""))
            stringMap.put("Category_Id", Category_Id);
        stringMap.put("SearchText", SearchText);

        postHelperByHashMap("Encyclopedia_List", url, stringMap, responseListener);
    }

    /********************************************************
     ***************** Category List **************************
     *****************************************************/


    public void getCategory(ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("category");
        Map<String, String> stringMap = new HashMap<>();
        // Empty form body, like getOptionSearch.
        postHelperByHashMap("category", url, stringMap, responseListener);

    }

    /********************************************************
     ******* ADD / Remove Item to Shopping List **********
     *****************************************************/


    public void addToShoppingList(String shoppingList, ResponseListener responseListener) {

        String url = ConstHelper.SERVICE_URL_APPLICATION("addtoshoppinglist");

        // shoppingList must be JSON text. It goes out as the raw body through postHelperByBody.
        postHelperByBody("addtoshoppinglist", url, shoppingList, responseListener);
    }

    public void removeFromShoppingList(String ids, ResponseListener responseListener) {

        String url = ConstHelper.SERVICE_URL_APPLICATION("removeshoppinglist");

        // ids is posted unchanged as the JSON body. This method does not build or check its
        // format.
        postHelperByBody("removeshoppinglist", url, ids, responseListener);
    }

    public void getHashTagList(ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("tags");
        Map<String, String> stringMap = new HashMap<>();
        // Empty form body, the same as the category call.
        postHelperByHashMap("tags", url, stringMap, responseListener);
    }

    /********************************************************
     * Technique Detaile & encyclopedia Detail *************
     ******************************************************/

    public void getTechniques(String userId, String Technique_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Technique_detail");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        // Technique_Id is sent as given, with no null-to-empty conversion.
        stringMap.put("Technique_Id", Technique_Id);
        postHelperByHashMap("Technique_detail", url, stringMap, responseListener);
    }

    public void getEncyclopediaDetail(String userId, String Encyclopedia_Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Encyclopedia_detail");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        // Encyclopedia_Id is sent as given, with no null-to-empty conversion.
        stringMap.put("Encyclopedia_Id", Encyclopedia_Id);
        postHelperByHashMap("Encyclopedia_detail", url, stringMap, responseListener);
    }


    /********************************************************
     ******** Recepie Detaile **********************
     *******************************************************/

    public void getRecipe(String userId, final String recipeId, final ResponseListener responseListener) {

        final String url = ConstHelper.SERVICE_URL_APPLICATION("resepidetail");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Resepi_Id", recipeId);
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        // Sends the same two ids as the four split detail calls below, plus the ShowSaleable flag.
        // It is logged under RecipeDetail.
        postHelperByHashMap("RecipeDetail", url, stringMap, responseListener);

    }

    /********************************************************
     ***************** FAQ List **************************
     *****************************************************/

    public void getFAQlist(String userId, int Serie, ResponseListener responseListener) {

        String url = ConstHelper.SERVICE_URL_APPLICATION("ListFaqs");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // Serie and a null-safe User_Id are the only fields.
        postHelperByHashMap("ListFaqs", url, stringMap, responseListener);

    }

    /********************************************************
     ******** Recepie Detaile Specification **********************
     *******************************************************/

    public void getRecipeFirst(String userId, final String recipeId, final ResponseListener responseListener) {

        final String url = ConstHelper.SERVICE_URL_APPLICATION("resepidetailfirst");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Resepi_Id", recipeId);
        // The four resepidetail calls differ only in the endpoint name. Each sends User_Id and
        // Resepi_Id and nothing else.
        postHelperByHashMap("resepidetailfirst", url, stringMap, responseListener);

    }

    public void getRecipeSecond(String userId, final String recipeId, final ResponseListener responseListener) {

        final String url = ConstHelper.SERVICE_URL_APPLICATION("resepidetailsecond");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Resepi_Id", recipeId);
        // Same fields as getRecipeFirst, sent to the second detail endpoint.
        postHelperByHashMap("resepidetailsecond", url, stringMap, responseListener);

    }

    public void getRecipeThird(String userId, final String recipeId, final ResponseListener responseListener) {

        final String url = ConstHelper.SERVICE_URL_APPLICATION("resepidetailthird");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Resepi_Id", recipeId);
        // Same fields as getRecipeFirst, sent to the third detail endpoint.
        postHelperByHashMap("resepidetailthird", url, stringMap, responseListener);

    }

    public void getRecipeForth(String userId, final String recipeId, final ResponseListener responseListener) {

        final String url = ConstHelper.SERVICE_URL_APPLICATION("resepidetailforth");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Resepi_Id", recipeId);
        // Same fields as getRecipeFirst, sent to the endpoint spelled resepidetailforth.
        postHelperByHashMap("resepidetailforth", url, stringMap, responseListener);

    }

    public void seenNotification(String Id, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("Show_Notification");
        Map<String, String> stringMap = new HashMap<>();
        // The notification id is sent unchanged under the key Id.
        stringMap.put("Id", Id);
        postHelperByHashMap("Show_Notification", url, stringMap, responseListener);
    }

    /**
     * Registers this device, its OS and app version and its push token with the server. It takes
     * no listener and handles the reply itself, so the caller gets no result.
     */
    public void sendDeviceToken(final StoreId storeId, final String TokenID, String userId) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("device");
        Map<String, String> stringMap = new HashMap<>();
        // The device id, model and OS fields come from DeviceHelper, read at call time. TokenID is
        // sent as given.
        stringMap.put("Device_Id", DeviceHelper.GetDeviceID(context));
        stringMap.put("Device_Model", DeviceHelper.GetDeviceModel());
        stringMap.put("Device_Token", TokenID);
        stringMap.put("OS_Model", DeviceHelper.GetOsName());
        stringMap.put("OS_Version", DeviceHelper.GetOsVersion());
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Store_Id", String.valueOf(storeId.getIntValue()));
        // The version is looked up the same way as in updateApp and falls back to an empty string
        // if the package is not found.
        String version = "";
        try {
            PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        stringMap.put("Version", version);

        // The shared form helper still shows its Snackbar on failure. Only this inner listener
        // sees the result.
        postHelperByHashMap("getDeviceTokenLog", url, stringMap, new ResponseListener() {
            @Override
            public void onResponse(String res) {

                Log.e("getDeviceTokenLog", " response : " + res);

                try {
                    Log.e("getDeviceTokenLog", " response : " + res);
                    // Gson maps the reply text onto TokenResponse. A reply that is not valid JSON
                    // throws here and goes to the catch.
                    MyFirebaseInstanceIDService.TokenResponse tokenResponse = new Gson().fromJson(res, MyFirebaseInstanceIDService.TokenResponse.class);

                    // The Info field of the reply is reported as the ISP NAME attribute of an ISP
                    // custom event in Answers.
                    Answers.getInstance().logCustom(new CustomEvent("ISP").putCustomAttribute("ISP NAME", tokenResponse.Info));
                } catch (Exception e) {
                    // Parse or reporting failures are recorded as non-fatal Crashlytics exceptions
                    // and never reach a caller.
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only printed here.
                error.printStackTrace();
            }
        });
    }

    public void addRemoveFavoriteTechnique(String User_Id, String Technique_Id, String Favorite, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("setfavoriteTechnique");

        final Map<String, String> stringMap = new HashMap<>();
        // All three fields are null-safe and go to the setfavoriteTechnique endpoint.
        stringMap.put("User_Id", User_Id == null ? "" : User_Id);
        stringMap.put("Technique_Id", Technique_Id == null ? "" : Technique_Id);
        stringMap.put("Favorite", Favorite == null ? "" : Favorite);
        postHelperByHashMap("setfavoriteTechnique", url, stringMap, responseListener);
    }

    public void addRemoveFavoriteEncyclopedia(String User_Id, String Technique_Id, String Favorite, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("setfavorite_Encyclopedia");

        final Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", User_Id == null ? "" : User_Id);
        // The parameter named Technique_Id carries the encyclopedia id and goes out under
        // Encyclopedia_Id. The log tag below matches the technique call's tag, but the endpoint
        // differs.
        stringMap.put("Encyclopedia_Id", Technique_Id == null ? "" : Technique_Id);
        stringMap.put("Favorite", Favorite == null ? "" : Favorite);
        postHelperByHashMap("setfavoriteTechnique", url, stringMap, responseListener);
    }

    public void loginUser(Profile profile, boolean isGoogleSignIn, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("login");
        Log.e("login url", url);
        Map<String, String> stringMap = new HashMap<>();
        // Email goes in as read from the profile. Signup_Method, and for email sign-in the
        // password, follow below.
        stringMap.put("Email", profile.Email);
        if (isGoogleSignIn) {
            // Signup_Method is the user type's number, google or email. A password is sent only
            // for email.
            stringMap.put("Signup_Method", String.valueOf(Profile.UserTypes.google.getNumVal()));
        } else {
            stringMap.put("Signup_Method", String.valueOf(Profile.UserTypes.email.getNumVal()));
            // This is the value the logging copy in postHelperByHashMap removes. It is still sent
            // in the request.
            stringMap.put("Password", String.valueOf(profile.Password));
        }

        // User_Id is added only for a stored id that is non-null and not -1. Parsing and printing
        // it again normalizes the text, so "007" goes out as "7". A stored id that is not a number
        // makes parseInt throw NumberFormatException, and then no request is sent.
        if (AuthenticateHelper.getUserId(context) != null && Integer.parseInt(AuthenticateHelper.getUserId(context)) != -1)
            stringMap.put("User_Id", String.valueOf(Integer.parseInt(AuthenticateHelper.getUserId(context))));
        postHelperByHashMap("login", url, stringMap, responseListener);
    }

    public void getFavoriteRecipeList(String userId, int Serie, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("favoriteList");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        stringMap.put("ShowSaleable", String.valueOf(ConstHelper.ShowSalable));
        // The favorites list uses the same fields as the recipe lists: a null-safe User_Id, Serie
        // and ShowSaleable.
        postHelperByHashMap("favoriteList", url, stringMap, responseListener);
    }

    public void getFavoriteTechniqueList(String userId, int Serie, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("favorite_Technique");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // Technique favorites send no ShowSaleable field, only User_Id and Serie.
        postHelperByHashMap("favorite_Technique", url, stringMap, responseListener);
    }

    public void getFavoriteEncyclopediaList(String userId, int Serie, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("favorite_Encyclopedia");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", userId == null ? "" : userId);
        stringMap.put("Serie", String.valueOf(Serie));
        // Encyclopedia favorites send only User_Id and Serie, like the technique favorites.
        postHelperByHashMap("favorite_Encyclopedia", url, stringMap, responseListener);
    }

    public void SignUpUser(Profile profile, boolean isGoogleSignIn, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("signup");
        Map<String, String> stringMap = new HashMap<>();
        // Each profile field that is null becomes an empty string, so every form field carries a
        // value.
        stringMap.put("Email", profile.Email == null ? "" : profile.Email);
        stringMap.put("Name", profile.Name == null ? "" : profile.Name);
        stringMap.put("Phone", profile.Phone == null ? "" : profile.Phone);
        if (isGoogleSignIn) {
            stringMap.put("Signup_Method", String.valueOf(Profile.UserTypes.google.getNumVal()));
        } else {
            stringMap.put("Signup_Method", String.valueOf(Profile.UserTypes.email.getNumVal()));
            // For email sign-up a null password is sent as an empty string. Google sign-up sends
            // no Password field.
            stringMap.put("Password", String.valueOf(profile.Password == null ? "" : profile.Password));
        }
        // Any non-empty stored id is sent after the same parse round trip as in loginUser. There
        // is no -1 test here, so a stored "-1" goes out as "-1". Non-numeric text throws
        // NumberFormatException before the request is sent.
        if (!TextUtils.isEmpty(AuthenticateHelper.getUserId(context)))
            stringMap.put("User_Id", String.valueOf(Integer.parseInt(AuthenticateHelper.getUserId(context))));
        postHelperByHashMap("signup", url, stringMap, responseListener);
    }

    public void registerPurchase(String body, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("RegisterPurchase");
        // body must be JSON text. It is posted unchanged through postHelperByBody with the
        // 5-second timeout.
        postHelperByBody("RegisterPurchase", url, body, responseListener);
    }

    public void checkStore(String PhoneNumber, String email, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("CheckStore");

        Map<String, String> stringMap = new HashMap<>();
        // Each field is sent only when non-empty. With both empty, the request carries an empty
        // form body.
        if (!TextUtils.isEmpty(PhoneNumber))
            stringMap.put("PhoneNumber", PhoneNumber);
        if (!TextUtils.isEmpty(email))
            stringMap.put("Email", email);
        postHelperByHashMap("CheckStore", url, stringMap, responseListener);
    }

    public void checkDevice(int User_Id, String Device_Id, String Device_Model, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("CheckDevice");

        Map<String, String> stringMap = new HashMap<>();
        // User_Id is an int here, so the field is put in every call, including values such as 0 or
        // -1.
        stringMap.put("User_Id", String.valueOf(User_Id));
        stringMap.put("Device_Id", Device_Id);
        stringMap.put("Device_Model", Device_Model);

        postHelperByHashMap("CheckDevice", url, stringMap, responseListener);
    }

    public void deactivePurchase(StoreId storeId, int User_Id, String Device_Id, String Device_Model, ResponseListener responseListener) {
        String url = ConstHelper.SERVICE_URL_APPLICATION("DeactivePurchase");

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("User_Id", String.valueOf(User_Id));
        // storeId must be non-null, because getIntValue is called on it. The device fields are
        // sent as given.
        stringMap.put("Store_Id", String.valueOf(storeId.getIntValue()));
        stringMap.put("Device_Id", Device_Id);
        stringMap.put("Device_Model", Device_Model);

        postHelperByHashMap("DeactivePurchase", url, stringMap, responseListener);
    }
}
