/*
 * Reports connectivity from the active NetworkInfo: every check goes through activeNetwork, which
 * falls back to the application context when none is given and yields null when there is no
 * context, no ConnectivityManager or no network permission. The availability methods all reduce to
 * a connected check; getNetworkType maps the connection to one of the string constants, and
 * getNetWayName lower-cases that for statistics.
 */
package com.ixronix.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_MOBILE = "MOBILE";
    public static final String NETWORK_INVALID = "NETWORKTYPE_INVALID";

    /**
     * A null result means no usable network; callers treat it as disconnected rather than
     * throwing.
     */
    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : AppProxy.getApp();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // Without the network state permission the call throws SecurityException; this is logged
        // and reported as no network.
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            Logs.e("NetworkUtils", "no network permission: " + e);
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable(null);
    }

    /**
     * isNetworkConnected and isConnected all end in isNetworkAvailable, so they always agree.
     */
    public static boolean isConnected() {
        return isNetworkAvailable(null);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected but on mobile or another type gives false; the type check alone would accept a
        // Wi-Fi network that is still connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * One of NETWORK_WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_MOBILE (another mobile
     * generation) or NETWORK_INVALID (no connection). The constants are returned themselves, so
     * they may be compared by identity.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(null);
        if (info == null || !info.isConnected()) {
            return NETWORK_INVALID;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Types that are neither Wi-Fi nor mobile, such as ethernet or Bluetooth, are also
        // reported as NETWORK_MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // The subtype picks the generation: for example NETWORK_TYPE_HSPAP falls into 3G and LTE
        // into 4G, while an unknown or newer subtype takes the default.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    /**
     * Lower-case name of the current connection for statistics: "wifi", "2g", "3g", "4g",
     * "mobile" or "none".
     */
    public static String getNetWayName() {
        String type = getNetworkType();
        // Identity comparison works because getNetworkType returns the constant itself; any other
        // constant is lower-cased, e.g. "WIFI" to "wifi".
        if (type == NETWORK_INVALID) {
            return "none";
        }
        return type.toLowerCase(java.util.Locale.US);
    }
}
