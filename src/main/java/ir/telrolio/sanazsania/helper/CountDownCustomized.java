package ir.telrolio.sanazsania.helper;

import android.os.CountDownTimer;

/**
 * A count-down that ticks once a second.
 */
public abstract class CountDownCustomized extends CountDownTimer {

    public CountDownCustomized(long millisInFuture) {
        super(millisInFuture, 1000);
    }
}
