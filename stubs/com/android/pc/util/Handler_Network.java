/*
 * Stand-in for com.android.pc.util.Handler_Network of the LoonAndroid ioc framework, which no
 * registry serves. Only the network checks the project calls.
 */
package com.android.pc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Handler_Network {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Kind of the connected network ("wifi", "mobile", ...), or "none". */
    public static String getNetWorkType() {
        NetworkInfo info = activeNetwork(Handler_System.application());
        if (info == null || !info.isConnected() || info.getTypeName() == null) {
            return "none";
        }
        return info.getTypeName().toLowerCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
