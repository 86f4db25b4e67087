/*
 * Receives broadcasts but does nothing with them: onReceive has an empty body, so any delivered
 * intent is ignored.
 */
package com.ixronix.echo.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneStatReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneStatReceiver";

    private static boolean lastCallActive = false;

    private static String lastNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
