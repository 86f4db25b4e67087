package com.duanqu.common.utils;

import android.content.Context;

public class CommonUtil {
    /** True when the device has a connected network. */
    public static boolean hasNetwork(Context context) {
        return DeviceUtils.isOnline(context);
    }
}
