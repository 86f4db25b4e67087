/*
 * Activity that reloads a plugin route. It finishes open plugin-hosting activities, reads a route
 * URL from /sdcard/plugin_url, uninstalls that plugin's package and clears its loaded MD5 field,
 * then after 500 ms opens the URL through Router and finishes itself.
 */
package com.ixronix.echo.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chenenyu.router.Router;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.PluginHost;
import com.ixronix.lib.PluginManager;
import com.ixronix.manager.PluginApk;
import com.ixronix.manager.PluginRoute;

import java.lang.ref.WeakReference;
import java.util.List;

public class Test extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        closePluginActivities();

        String url = FileHelper.readFile("/sdcard/plugin_url").toString();
        PluginApk apk = PluginRoute.Parser.parse(url).getApk();
        PluginManager.getInstance().uninstall(apk.getPackage_name());
        apk.setLoaded_apk_md5("");
        // The route opens only after the 500 ms delay, and this activity finishes right after
        // starting it.
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                Router.build(url).go(Test.this);
                Test.this.finish();
            }
        }, 500L);
    }

    /**
     * Finishes only activities that are both BaseHostActivity and PluginHost with a plugin set; a
     * cleared reference returns null and fails the instanceof check.
     */
    private void closePluginActivities() {
        List<WeakReference<Activity>> activityList = APPConfig.getActivityList();
        for (WeakReference<Activity> wra : activityList) {
            if (wra.get() instanceof BaseHostActivity) {
                if (wra.get() instanceof PluginHost && ((BaseHostActivity) wra.get()).getBasePlugin() != null) {
                    wra.get().finish();
                }
            }
        }
    }
}
