/*
 * Runs one-time application startup in a fixed order. AppProxy receives the context before
 * anything else, then configuration, user agent and device helpers are called, a series of hook
 * methods run, and the initFinish flag is set. The image loader is configured last, so the
 * placeholder ids it sets are in place once init returns.
 */
package com.ixronix.proxy.app;

import android.content.Context;
import android.os.Build;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.proxy.image.LibImageLoader;

public class PluginAppInit {

    /**
     * Package-visible flag, set to true part-way through init; nothing shown here resets it.
     */
    static boolean initFinish;

    public static void init(Context context) {
        AppProxy.init(context);
        APPConfig.getAppConfig();
        APPConfig.getSystemUserAgent();

        DeviceUtils2.init();
        initData();
        initMMA();
        initBaiduMusic();
        initBlockCanary();
        initUmengShare();
        initBugtags();
        initFinish = true;
        disableRoundImage();
        disableGif();

        LibImageLoader.init(context);
    }

    public static void initData() {
    }

    private static void initUmengShare() {
    }

    private static void initMMA() {
    }

    private static void initBaiduMusic() {
    }

    private static void initBlockCanary() {
    }

    private static void initBugtags() {
    }

    private static void disableRoundImage() {
        int sdk = Build.VERSION.SDK_INT;
    }

    private static void disableGif() {
        int sdk = Build.VERSION.SDK_INT;
    }
}
