package net.melsafen.jhub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import net.melsafen.jhub.util.UserPrefs;

/**
 * Catches incoming SMS and, only while a sign-in is waiting for its code, forwards the first 4+
 * digit number to the in-app screen.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();
    /** Sender for Charkhoneh registeration sms number */
    private static final String CHARKHONEH_REG_SMS_NUMBER = "500014441444";
    /** Sender for Iran cell Payment registeration sms number */
    private static final String IRANCELL_REG_SMS_NUMBER = "738222";

    @Override
    public void onReceive(final Context context, Intent intentReceived) {
        // Every exception, including one from an empty or malformed intent, is printed and
        // dropped, so a stray SMS never crashes the app.
        try {
            Log.d(CharkhoneSdkApp.TAG, "SmsReceiver#Received sms");
            // Only handle the sms while still waiting for it
            if (Math.abs(System.currentTimeMillis() - UserPrefs.getLong(context, "PREFS_WAITING_FOR_SMS_TIMESTAMP", 0L)) < UserPrefs.WAIT_FOR_SMS_TIMEOUT) {
                Bundle bundle = intentReceived.getExtras();
                SmsMessage[] msgs = null;
                if (bundle != null) {
                    // Retrieve the SMS Messages received
                    Object[] pdus = (Object[]) bundle.get("pdus");

                    // A long SMS arrives as several PDUs; each one becomes one SmsMessage, kept in
                    // order.
                    msgs = new SmsMessage[pdus.length];
                    // Fill the msgs array
                    for (int i = 0; i < msgs.length; i++) {
                        // Convert Object array
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                }

                // Parts are joined in PDU order so a code split across parts stays whole.
                String fullMessage = "";
                for (SmsMessage msg : msgs) {
                    fullMessage += msg.getMessageBody();
                }
                // Get sender number from first SmsMessage
                String number = msgs[0].getOriginatingAddress();
                // Check if this is Charkhoneh Registration sms number or Iran
                // cell Payment Registeration; only the latter needs market 2 and the operator word
                if (isCharkhonehRegisterationSms(number) || (isIrancellPaymentRegSms(number) &&
                        getContext().getResources().getString(R.string.marketId).equals("2") && fullMessage.contains("IranCell"))) {
                    sendMtnCode(fullMessage);
                }

            } else {
                Log.d(CharkhoneSdkApp.TAG, "SmsReceiver#Skipped sms handling for timeout passed.");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void sendMtnCode(String message) {
        if (message != null && getContext() != null) {
            // Takes the first run of at least 4 digits, e.g. "code 12345 valid" gives "12345", and
            // "ab 123 4567" gives "4567".
            Pattern pattern = Pattern.compile("\\d{4,}");
            Matcher matcherReg = pattern.matcher(message);

            String activationCode = null;
            if (matcherReg.find()) {
                activationCode = matcherReg.group();

                Intent intentBroadcast = new Intent(InAppFacadeActivity.getVerifyCodeAction());
                // Limits the broadcast to this app's own package, so other apps never receive the
                // code.
                intentBroadcast.setPackage(getContext().getPackageName());
                intentBroadcast.putExtra("verifyCode", activationCode);
                getContext().sendBroadcast(intentBroadcast);
            }
        }
    }

    /**
     * Uses the app-wide context from CharkhoneSdkApp, not the one passed to onReceive.
     */
    private Context getContext() {
        return CharkhoneSdkApp.getMe();
    }

    /**
     * Check if given sms sender number is Charkhoneh Registeration number or
     * not
     */
    private boolean isCharkhonehRegisterationSms(String number) {
        return number.contains(CHARKHONEH_REG_SMS_NUMBER);
    }

    /**
     * Check if given sms sender number is Irancell Payment Registeration number
     * or not
     */
    private boolean isIrancellPaymentRegSms(String number) {
        return number.contains(IRANCELL_REG_SMS_NUMBER);
    }

}
