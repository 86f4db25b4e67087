/*
 * Adds, removes and checks launcher shortcuts by broadcasting the INSTALL_SHORTCUT and
 * UNINSTALL_SHORTCUT intents. The install broadcast returns nothing, so addShortcut guards itself
 * with a preferences flag, which it sets after sending. It also queries the launcher's favorites
 * provider. addShortcutForPackage finds another package's launcher activity through PackageManager
 * and broadcasts a shortcut for it, loading the icon from that package's context.
 */
package com.ixronix.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * 创建，移除，查询是否存在快捷方式<br/>
 * 添加快捷无返回，通过各种方式尝试去判断是否已经存在。
 */
public class ShortcutUtils {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * @param context       上下文
     * @param name          快捷标题
     * @param cls           Intent承载Class
     * @param shortcutResID 快捷Icon
     */
    public static void addShortcut(Context context, String name, Class cls, int shortcutResID) {

        // The flag key is fixed, not tied to the name, so once any shortcut is added, every later
        // call returns here whatever name is passed.
        if (isShortcutCreated(context, name)) {
            return;
        }

        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        // The icon id is resolved against the resources of context's package.
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, shortcutResID);

        // 设置关联程序
        Intent launcherIntent = new Intent(context, cls);
        launcherIntent.setAction("android.intent.action.MAIN");
        launcherIntent.addCategory("android.intent.category.LAUNCHER");

        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // 不允许重复创建快捷方式
        shortcut.putExtra("duplicate", false);
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        // The broadcast is asynchronous and gives no confirmation that a launcher accepted it.
        context.sendBroadcast(shortcut);

        // The flag is saved as soon as the broadcast is sent, whatever the launcher did with it.
        PrefsHelper.getDefault(context).save("hasCreateShortcut", true);
    }

    /**
     * Does not clear the preferences flag, so after a removal addShortcut still returns early.
     */
    public static void removeShortcut(Context context, String name, Class cls) {
        Intent shortcut = new Intent(
                ACTION_UNINSTALL_SHORTCUT);
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Intent intent = new Intent(context, cls).setAction(
                Intent.ACTION_MAIN);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }

    /**
     * 是否已创建过快捷方式（本地记录或 launcher 中已存在）
     */
    private static boolean isShortcutCreated(Context context, String name) {
        // Short-circuits, so the launcher query runs only while the flag is false.
        return PrefsHelper.getDefault(context).getBoolean("hasCreateShortcut") || hasShortcutInLauncher(name);
    }

    /**
     * 从home键里查询，因有家庭版第三方launcher，没有考虑，可能被误识别
     *
     * @param name 添加快捷的Label
     */
    private static boolean hasShortcutInLauncher(String name) {
        // Picks the stock launcher provider by SDK_INT: below 8 it uses launcher.settings,
        // otherwise launcher2.settings. Other launchers are not queried. ContentResolver.query
        // returns null for an unknown provider, which counts as no shortcut.
        String AUTHORITY = getSdkVersion() < 8 ? "content://com.android.launcher.settings/"
                : "content://com.android.launcher2.settings/";
        String url = AUTHORITY + "favorites?notify=true";
        Cursor cursor = AppProxy.getApp().getContentResolver().query
                (Uri.parse
                        (url), new String[]{"title", "iconResource"}, "title=?", new String[]{name},
                        null);
        boolean hasShortcut = false;
        if (cursor != null && cursor.getCount() > 0) {
            hasShortcut = true;
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        Logs.e(name + "hasShortcut:" + hasShortcut);
        return hasShortcut;
    }

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * @param context 上下文
     * @param pkgName 要添加快捷的包名
     * @return 是否有添加快捷的Activity
     */
    public static boolean addShortcutForPackage(Context context, String pkgName) {
        String activityName = null;
        String appName = "unknown";
        int iconResourceId = 0;

        // Look for the application by looping through all activities
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // Lists launcher activities across all installed packages. The loop keeps the first match
        // for pkgName, so a package with several launcher activities gets whichever is returned
        // first.
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, PackageManager.GET_INTENT_FILTERS);
        for (int i = 0; i < pkgAppsList.size(); i++) {
            ResolveInfo info = pkgAppsList.get(i);
            if (info.activityInfo.packageName.equals(pkgName)) {
                appName = info.loadLabel(pm).toString();
                activityName = info.activityInfo.name;
                iconResourceId = info.activityInfo.applicationInfo.icon;
                break;
            }
        }

        if (activityName == null) {
            // Return false is no activity found
            return false;
        }

        // Add shortcut to launcher
        Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        shortcutIntent.putExtra("duplicate", false);
        // installed package name(pkgname),
        // main activity name(activityname)
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                mainIntent.setComponent(new ComponentName(pkgName, activityName)));

        Context appContext = null;
        // The icon id belongs to the target package, so its own context is needed to resolve it.
        // If createPackageContext fails, appContext stays null and the shortcut is sent without an
        // icon.
        if (context.getPackageName().equals(pkgName)) {
            // Use the context that is given
            appContext = context;
        } else {
            try {
                // Use the context of the external package
                appContext = context.createPackageContext(pkgName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        if (appContext != null) {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appContext, iconResourceId));
        }

        context.sendBroadcast(shortcutIntent);

        // True means an activity was found and the broadcast was sent, not that a shortcut now
        // exists.
        return true;
    }

}
