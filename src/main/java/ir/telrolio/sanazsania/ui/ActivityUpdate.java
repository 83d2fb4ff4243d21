/*
 * Downloads a database file from the link saved in preferences into app storage, with a loading
 * view shown meanwhile. On success it records the saved database version and the current
 * Persian-calendar date in preferences and shows a done message; any failure shows a connection
 * error instead. All of this starts from loadData, which onCreate calls last, after the views are
 * found.
 */
package ir.telrolio.sanazsania.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.TenthActivity;
import ir.telrolio.sanazsania.helper.ConstHelper;
import ir.telrolio.sanazsania.helper.Persiancalendar;
import ir.telrolio.sanazsania.helper.SharedPreferencesHelper;
import ir.telrolio.sanazsania.helper.ThreadAsyncTask;

/**
 * Opened from the "update available" notification: fetches the database file at the link the
 * update check stored, then records its version and today's date, which about-us shows.
 */
public class ActivityUpdate extends TenthActivity {
    /**
     * Name of the file under getFilesDir that each successful download overwrites.
     */
    public static final String DATABASE_FILE = "database";
    TextView message;
    View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setUpElements();
        setUpElementsWithData();
        setUpOnClicks();
        loadData();
    }

    @Override
    public void setUpElements() {
        message = (TextView) findViewById(R.id.activity_update_message);
        loading = findViewById(R.id.activity_update_loading);
    }

    @Override
    public void setUpElementsWithData() {
    }

    @Override
    public void setUpOnClicks() {
    }

    @Override
    public void loadData() {
        final SharedPreferences preferences = getSharedPreferences("SHAREDPREFERENCES", MODE_PRIVATE);
        final String link = preferences.getString(ConstHelper.UPDATE_URL_LINK, null);
        // Read before the download starts; when nothing is stored it is 0 and is later recorded as
        // "0.0".
        final float version = preferences.getFloat(ConstHelper.CASH_DB_VERSION, 0);
        final File file = new File(getFilesDir(), DATABASE_FILE);
        loading.setVisibility(View.VISIBLE);
        new ThreadAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Any exception here, including a missing link that makes the URL invalid or a
                    // failed connection, is caught below and turns into false.
                    HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports no more bytes; the file is opened
                    // without append, so an earlier copy is replaced.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                    out.close();
                    in.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                loading.setVisibility(View.GONE);
                // Both preference writes happen only when the whole file was copied; on failure
                // the earlier version and date stay as they were.
                if (done) {
                    Persiancalendar today = new Persiancalendar();
                    SharedPreferencesHelper.SetString(ActivityUpdate.this, "SYSTEM", "DATABASE_VERSION", String.valueOf(version));
                    // The date is stored as year, month and day joined by slashes.
                    SharedPreferencesHelper.SetString(ActivityUpdate.this, "DATABASE", "LAST_DATE_UPDATE", today.year + "/" + today.month + "/" + today.day);
                    message.setText(R.string.update_done);
                } else {
                    message.setText(R.string.connecting_error);
                }
            }
        }.execute();
    }
}
