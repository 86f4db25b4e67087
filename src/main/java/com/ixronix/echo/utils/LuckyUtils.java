/*
 * Opens a chat with a given account in the external app identified by LUCKY_PACKAGE, or falls back
 * to an in-app web page. openLucky first checks whether that app is installed; if it is,
 * tryOpenLuckyApp picks an intent style by the installed version code, and any failure there leads
 * to the web page instead. The web page URL comes from the system settings, which are told whether
 * the app is installed and given both user ids.
 */
package com.ixronix.echo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

public class LuckyUtils {

    public static final String LUCKY_SCHEME = "luckyapp";
    private static final String LUCKY_PACKAGE = "com.ixronix.lucky";
    private static final String LUCKY_CHAT_ACTIVITY = "com.ixronix.lucky.app.ui.LuckyChatFromEcho";


    public static void openLucky(MAccount mAccount) {
        if (mAccount == null) {
            return;
        }
        if (SystemUtils.isAppInstalled(AppConfig.getApplication(), LUCKY_PACKAGE)) {
            if (!tryOpenLuckyApp(AppConfig.getApplication(), mAccount)) {
                EchoWebviewActivity.open(APPConfig.getFirstActivity(), "Lucky",
                        MSystem.getSystemSetting().getLuckyUrl(true, mAccount.getId(),
                                AccountManager.getUserId()));
            }
        } else {
            EchoWebviewActivity.open(APPConfig.getFirstActivity(), "Lucky",
                    MSystem.getSystemSetting().getLuckyUrl(false, mAccount.getId(),
                            AccountManager.getUserId()));
        }
    }

    /**
     * 尝试打开lucky app
     *
     * @param toUid   对方用户
     * @return boolean
     */
    public static boolean tryOpenLuckyApp(Context context, MAccount toUid) {
        try {
            // Installed builds with a version code of 11 or more are reached through the implicit
            // chat action and scheme URI, older ones through an explicit component.
            if (SystemUtils.getAppVersionCode(LUCKY_PACKAGE) >= 11) {
                startLuckyChatIntent(context, toUid);
            } else {
                startLuckyMainActivity(context, toUid);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过 action 启动lucky 聊天
     *
     * @param toUid   对方用户
     */
    public static void startLuckyChatIntent(Context context, MAccount toUid) {
        Intent intent = new Intent("com.ixronix.lucky.chat");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK is required because the start may come from a non-Activity
        // context, such as the application context passed by openLucky.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(LUCKY_SCHEME + "://chat"));
        // Both launch paths send the target id and this app's package name as FROM_WHERE.
        intent.putExtra("id", toUid.id);
        intent.putExtra("FROM_WHERE", context.getApplicationInfo().packageName);
        context.startActivity(intent);
    }

    /**
     * 通过intent 启动lucky 聊天页面
     *
     * @param toUid   对方用户
     */
    public static void startLuckyMainActivity(Context context, MAccount toUid) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(LUCKY_PACKAGE, LUCKY_CHAT_ACTIVITY));
        intent.putExtra("id", toUid.id);
        intent.putExtra("FROM_WHERE", context.getApplicationInfo().packageName);
        AppConfig.getApplication().startActivity(intent);
    }
}
