/*
 * Broadcast receiver that starts a new UpdateDatabaseService task with the received context
 * whenever it fires while the active network is connected. With no active network, or one that is
 * not connected, it does nothing.
 */
package ir.telrolio.sanazsania.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Receiver extends BroadcastReceiver {

    private static final String TAG = "NetworkReceiver";
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Each qualifying broadcast launches a separate task; nothing here stops several from
            // running at once.
            new UpdateDatabaseService(context).execute();
        }
    }


}
