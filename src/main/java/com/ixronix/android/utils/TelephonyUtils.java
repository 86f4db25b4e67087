package com.ixronix.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡信息
 */
public class TelephonyUtils {

    /**
     * The SIM operator code (MCC + MNC, e.g. "46001"); null without a SIM or telephony.
     */
    public static String getCarrierName() {
        Context app = AppProxy.getApp();
        if (app == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        return tm.getSimOperator();
    }
}
