/*
 * Serialises the parameter map with Gson, sends it as a UTF-8 POST over HttpURLConnection and
 * reads the whole reply back into the given class with Gson.
 */
package ir.telrolio.sanazsania.helper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Blocking JSON POSTs, for background threads.
 */
public class JsonHelper {

    /**
     * Posts the parameters as one JSON object and parses the reply into the given class; returns
     * null when the request fails.
     */
    public static Object PostRsa(String url, HashMap<String, Object> params, Class<?> replyClass) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each give up after 10 seconds. A timeout lands in the catch
            // and yields null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(new Gson().toJson(params).getBytes("UTF-8"));
            out.close();
            // A status of 400 or more reads the error stream instead, so an error reply's body is
            // still parsed into the class rather than dropped.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1 (or 0). A null stream leaves the body
            // empty.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            return new Gson().fromJson(body.toString("UTF-8"), replyClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
