package com.ixronix.echo.ui.index;

import android.content.Context;

import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.utils.SignedParams;

/**
 * Opens the app's hybrid (H5) pages in the hybrid web view: the VIP center and the page of the
 * day's coin tasks. The pages get the signed parameters of the current user.
 */
public class H5Navigator {

    /** The VIP center's hybrid page, the same one EchoVipManagerFragment loads. */
    static final String VIP_CENTER_URL = "https://www.vip-site.example/pay/hybrid-index";
    static final String VIP_CENTER_OVERSEAS_URL = "https://www.vip-site.example/pay/foreign-hybrid-android";
    /**
     * The coin task page: a page of the hybrid app, opened by its path the way the home page opens
     * "/explorer/ranks" (ReactWebViewFragment puts the hybrid app's base before it). The tree names
     * no task URL; the path is the app's "/mission" group (sign-in and coin tasks).
     */
    static final String MY_TASK_PATH = "/mission";

    /** Overseas builds open the fixed foreign page, without parameters. */
    public static void openVipCenter(Context context) {
        if (LanguageManager.isOverseasApp()) {
            EchoReactWebViewActivity.open(context, VIP_CENTER_OVERSEAS_URL);
        } else {
            EchoReactWebViewActivity.open(context, VIP_CENTER_URL + "?" + new SignedParams().toQueryString());
        }
    }

    public static void openMyTask(Context context) {
        EchoReactWebViewActivity.open(context, MY_TASK_PATH + "?" + new SignedParams().toQueryString());
    }
}
