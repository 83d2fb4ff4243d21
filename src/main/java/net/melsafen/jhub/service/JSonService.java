/*
 * Runs signed, synchronous JSON-over-HTTP POST calls and converts their results into typed
 * objects. callJSonSyncService buffers the raw reply through callBinSyncService, which calls
 * callStreamSyncService. That method serializes the arguments with a shared Gson, adds ticket,
 * stan, signature and caller headers, and starts a RESTDownloader. The reply is decoded as UTF-8
 * and parsed with the same Gson, whose Date adapters use the one shared formatter. Each failure
 * path is mapped to a numeric error code on a freshly created response object. The Gson instance,
 * the formatter and the RSA signing key are created lazily and then kept on the instance.
 */
package net.melsafen.jhub.service;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import net.melsafen.download.Download;
import net.melsafen.download.DownloadEvent;
import net.melsafen.download.DownloadListener;
import net.melsafen.download.Downloader;
import net.melsafen.download.RESTDownloader;
import net.melsafen.download.RESTParam;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.exception.NetworkException;
import net.melsafen.jhub.json.SonSuccess;

public class JSonService {

    public static final String PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String TAG = "JSonService";

    private SimpleDateFormat sdf;

    /**
     * Creates the formatter on first use; both Date adapters share this one instance.
     */
    public SimpleDateFormat getSDFInstance() {
        if (sdf == null) {
            sdf = new SimpleDateFormat(PATTERN);
        }
        return sdf;
    }

    private Gson gsonInstance;

    /**
     * Built once. The adapters read and write Date fields as strings in PATTERN; a serialized null
     * Date becomes JSON null.
     */
    public Gson getGson() {
        if (gsonInstance == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

                @Override
                public Date deserialize(JsonElement json, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
                    Date date = null;
                    try {
                        // If the text does not match PATTERN, the ParseException is swallowed and
                        // the field is set to null instead of failing the whole parse.
                        date = getSDFInstance().parse(json.getAsString());
                    } catch (ParseException e) {
                    }
                    return date;
                }
            });
            gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {

                @Override
                public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                    return src == null ? null : new JsonPrimitive(getSDFInstance().format(src));
                }
            });
            gsonInstance = gsonBuilder.create();
        }
        return gsonInstance;
    }

    /**
     * returnType must be SonSuccess or a subclass with a public no-arg constructor; otherwise the
     * error paths throw RuntimeException. Error codes: 99 for an empty body or any non-network
     * throwable, including JSON syntax errors; for network failures, whatever code the
     * NetworkException carries.
     */
    public Object callJSonSyncService(String serviceurl, String serviceName, Object args, @SuppressWarnings("rawtypes") Class returnType, String ticket) {
        Object o = null;

        try {
            byte[] resp = callBinSyncService(serviceurl, serviceName, args, ticket);

            String jsonString = null;
            try {
                // UTF-8 support is guaranteed by the platform, so this catch is not reached in
                // practice.
                jsonString = new String(resp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            // For example, a successful HTTP call that returns zero bytes yields a new returnType
            // instance whose error code is 99.
            if (jsonString == null || jsonString.length() == 0) {
                try {
                    o = returnType.newInstance();
                    ((SonSuccess) o).setErrorCode(99);
                } catch (Exception e1) {
                    throw new RuntimeException(e1);
                }
            } else {

                o = getGson().fromJson(jsonString, returnType);
            }
        } catch (NetworkException e) {
            try {
                o = returnType.newInstance();
                ((SonSuccess) o).setErrorCode(e.getErrorCode());
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        } catch (Throwable e) {
            Log.e(CharkhoneSdkApp.TAG, "JSonService#JsonSyntaxException and other unknown exception", e);
            try {
                o = returnType.newInstance();
                ((SonSuccess) o).setErrorCode(99);
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }
        return o;
    }

    /**
     * Collects the whole response in memory before returning it.
     */
    public byte[] callBinSyncService(String serviceurl, String serviceName, Object args, final String ticket) throws NetworkException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        callStreamSyncService(serviceurl, serviceName, args, baos, ticket);
        return baos.toByteArray();
    }

    /**
     * The arguments are serialized once, and that same string is both sent as "param" and signed,
     * so the two always match byte for byte.
     */
    public void callStreamSyncService(String serviceurl, String serviceName, Object args, OutputStream baos, final String ticket) throws NetworkException {
        HashMap<String, Object> pm = null;
        if (args != null) {
            pm = new HashMap<String, Object>();
            RESTParam restParam = new RESTParam(null, getGson().toJson(args));
            pm.put("param", restParam);
        }
        Download download = new Download(serviceurl + serviceName, pm, Download.Method.POST);
        download.headers = new HashMap<String, String>();
        // A blank or null ticket sends no ticket header.
        if (ticket != null && ticket.trim().length() > 0) {
            download.headers.put("ticket", ticket);
        }

        // A new random UUID for each request, so two identical requests still get different
        // signatures.
        String stan = UUID.randomUUID().toString();
        download.headers.put("stan", stan);
        download.headers.put("sign", sign(pm != null && pm.get("param") != null ? ((RESTParam) pm.get("param")).getValue() : null, ticket, stan));
        download.headers.put("callerId", CharkhoneSdkApp.getMe().getPackageName());

        download.setOutputStream(baos);
        download.gzipped = shouldUseGzipForRequest();

        Downloader dlr = new RESTDownloader(download, new DownloadListener() {

            @Override
            public void downloadUpdated(Download download, DownloadEvent e) {
                // Turns a failure event into an exception, which reaches the catch around
                // startSync.
                if (DownloadEvent.DOWNLOAD_FAIL.equals(e))
                    throw new RuntimeException(download.errorMsg);
            }

        });
        try {
            dlr.startSync();
        } catch (Exception e1) {
            // For example, if the download recorded errorCode 0, the caller sees 98; a nonzero
            // errorCode is passed through unchanged.
            throw new NetworkException(download.errorCode != 0 ? download.errorCode : 98);
        }
    }

    private RSAPrivateKey signKey;

    /**
     * Signs the bytes of param, then ticket, then stan, each UTF-8 and in that order, skipping
     * nulls; changing the order changes the signature. The result is Base64 with no line wraps.
     */
    private String sign(String param, String ticket, String stan) {
        String result = "";
        try {
            // Copied from CharkhoneSdkApp on first use; if that field is still null, initSign
            // throws and an empty string is returned.
            if (signKey == null) {
                signKey = CharkhoneSdkApp.signKey;
            }
            Signature signSignature = Signature.getInstance("SHA256withRSA");
            signSignature.initSign(signKey);
            if (param != null)
                signSignature.update(param.getBytes("UTF8"));
            if (ticket != null)
                signSignature.update(ticket.getBytes("UTF8"));
            if (stan != null)
                signSignature.update(stan.getBytes("UTF8"));
            result = Base64.encodeToString(signSignature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Public and non-final, so a subclass can turn off gzip for the request.
     */
    public boolean shouldUseGzipForRequest() {
        return true;
    }

}
